/*
 * Lets the user pick a room for the order. Tapping the room row opens a PickerRoom, and confirming
 * stores the chosen RoomModel and shows its name. getRoom returns the room's id, or null until a
 * room has been confirmed.
 */
package com.sydenex.petcar.app.controller.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.controller.BaseController;
import com.sydenex.petcar.app.models.RoomModel;
import com.sydenex.petcar.app.utils.view.picker.PickerRoom;

public class SelectRoomController extends BaseController{
	//房间
	private View mRlRoom = null;
	
	//点击弹出房间
	private PickerRoom mPickerRoom = null;
	
	//所选房间
	private TextView mTvRoom = null;
	
	private RoomModel mRoom = null;
	
	public SelectRoomController(Context context, View rootView) {
		super(context, rootView);
		init();
	}

	@Override
	protected void init() {
		mRlRoom = findViewById(R.id.order_item_room);
		mRlRoom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker();
			}
		});
		mTvRoom = (TextView)findViewById(R.id.room);
	}
	
	private void showPicker() {
		// The picker is built on the first tap and reused after that. Cancel only dismisses it,
		// leaving mRoom as it was.
		if (mPickerRoom == null) {
			mPickerRoom = new PickerRoom(mContext);
			mPickerRoom.setButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPickerRoom.dismiss();
				}
			}, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//确定产生的回调
					mRoom = mPickerRoom.getRoom();
					// The label is updated from the same model that getRoom later reads its id
					// from.
					mTvRoom.setText(mRoom.getName());
					mPickerRoom.dismiss();
				}
			});
		}
		mPickerRoom.show();
	}

	public String getRoom(){
		return mRoom == null ? null:mRoom.getId();
	}
}
