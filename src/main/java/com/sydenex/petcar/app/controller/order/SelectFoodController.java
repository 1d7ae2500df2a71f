/*
 * Lets the user pick a food type for the order. Tapping the food row opens a PickerFood, and
 * confirming stores the chosen FoodModel and shows its name. getFood returns that model's id, or
 * null while nothing has been confirmed.
 */
package com.sydenex.petcar.app.controller.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.controller.BaseController;
import com.sydenex.petcar.app.models.FoodModel;
import com.sydenex.petcar.app.utils.view.picker.PickerFood;

public class SelectFoodController extends BaseController{
	//食物类型
	private View mRlFood = null;
	
	//点击弹出食物类型
	private PickerFood mPickerFood = null;
	
	//所选食物类型
	private TextView mTvFood = null;
	
	private FoodModel mFood = null;
	
	public SelectFoodController(Context context, View rootView) {
		super(context, rootView);
		init();
	}

	@Override
	protected void init() {
		mRlFood = findViewById(R.id.order_item_food);
		mRlFood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPicker();
			}
		});
		mTvFood = (TextView)findViewById(R.id.food);
	}

	private void showPicker() {
		// The picker is created on the first tap and reused on later ones. Cancel only dismisses
		// it, leaving mFood unchanged.
		if (mPickerFood == null) {
			mPickerFood = new PickerFood(mContext);
			mPickerFood.setButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPickerFood.dismiss();
				}
			}, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming replaces the stored food and its label before the picker closes.
					mFood = mPickerFood.getFood();
					mTvFood.setText(mFood.getName());
					mPickerFood.dismiss();
				}
			});
		}
		mPickerFood.show();
	}

	public String getFood(){
		return mFood == null ? null:mFood.getId();
	}
}
