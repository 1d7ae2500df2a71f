/*
 * Shows a grid of pet avatars followed by one extra cell with an add icon. Selection is kept in a
 * map keyed by position, which getView reads to show or hide a check mark and toggleSelection
 * flips.
 */
package com.sydenex.petcar.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sydenex.car.mylibrary.bitmap.view.CircleImageView;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.models.PetModel;

import java.util.HashMap;
import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
	private List<PetModel> mList = null;
	private Context mContext = null;
	/**
	 * Keys come from getKey, so position 2 is "key2"; values are the pets at those positions.
	 */
	private HashMap<String, PetModel> mSelectedPets = null;

	public MyGridViewAdapter(Context context) {
		this.mContext = context;
		mSelectedPets = new HashMap<String, PetModel>();
	}

	public void setData(List<PetModel> list) {
		mList = list;
	}

	@Override
	public final int getCount() {
		// One more than the pet count for the add cell: 3 pets give 4 cells, and a null list still
		// gives the single add cell.
		return (mList == null ? 1 : mList.size() + 1);
	}

	@Override
	public final Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_select_avatar, null);

		CircleImageView avatarView = (CircleImageView) view
				.findViewById(R.id.avatar);
		// The last position is always the add cell and never shows a check mark.
		if (position == this.getCount() - 1) {
			avatarView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.pet_add_icon));
		} else {
			PetModel petModel = mList.get(position);
			avatarView.loadImageFromURL(petModel.getAvatar());

			ImageView imageView = (ImageView) view
					.findViewById(R.id.selected);
			String key = getKey(position);
			if (mSelectedPets.containsKey(key)) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
		return view;
	}

	private String getKey(int position) {
		return "key" + position;
	}

	/**
	 * Returns true when the position was selected and is now cleared, and false when it has just
	 * been selected. The position must be below the pet count, because mList.get is called for it.
	 */
	public boolean toggleSelection(int position) {
		String key = getKey(position);
		if (mSelectedPets.containsKey(key)) {
			mSelectedPets.remove(key);
			return true;
		} else {
			mSelectedPets.put(key, mList.get(position));
		}
		return false;
	}
}
