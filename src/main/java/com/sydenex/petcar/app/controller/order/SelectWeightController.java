package com.sydenex.petcar.app.controller.order;

import android.content.Context;
import android.view.View;

import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.adapter.PetWeightAdapter;
import com.sydenex.petcar.app.controller.BaseController;
import com.sydenex.petcar.app.models.PetModel;
import com.sydenex.petcar.app.models.WeightModel;
import com.sydenex.petcar.app.parser.WeightParser;
import com.sydenex.petcar.app.task.GetPetWeightTask;
import com.sydenex.petcar.app.utils.view.CusListView;

import java.util.List;

/**
 * Controller for the pet weight section; the section stays hidden until at least one pet is added.
 */
public class SelectWeightController extends BaseController {

	private View mRlWeight = null;
	private CusListView mAvatarListView = null;
	private PetWeightAdapter mPetWeightAdapter = null;
	/**
	 * models
	 */
	private List<WeightModel> mWeightList = null;

	public SelectWeightController(Context context, View parent) {
		super(context, parent);
		init();
	}

	@Override
	protected void init() {
		mRlWeight = findViewById(R.id.pet_weight_rl);
		mRlWeight.setVisibility(View.GONE);
		
		mAvatarListView = (CusListView) findViewById(R.id.avatar_list);
		mAvatarListView.setDividerHeight(0);
		mPetWeightAdapter = new PetWeightAdapter(mContext);
		mAvatarListView.setAdapter(mPetWeightAdapter);
		
		// The weight list loads asynchronously; pets added before it finishes sit in the adapter
		// without weight options.
		new GetPetWeightTask(mContext, new HttpSuccessListener() {
			
			@Override
			public void finish(HttpTaskResult result) {
				// On a failed request the adapter keeps no weight list and nothing is retried.
				if (result.getStatus()) {
					WeightParser weightParser = new WeightParser(
							result.getData());
					mWeightList = weightParser.doListParser();
					
					mPetWeightAdapter.setWeightList(mWeightList);
				}
			}
		}).start();
	}

	/**
	 * 添加宠物
	 * @param pet
	 */
	public void addPet(PetModel pet) {
		mPetWeightAdapter.add(pet);
		// Shows the section once the adapter holds any entry.
		if(mPetWeightAdapter.getCount() > 0) {
			mRlWeight.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 删除宠物
	 * @param pet
	 */
	public void removePet(PetModel pet) {
		mPetWeightAdapter.remove(pet);
		// Hides the section again when the last pet is removed.
		if(mPetWeightAdapter.getCount() == 0) {
			mRlWeight.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取宠物列表
	 * @return
	 */
	public List getPetList() {
		return mPetWeightAdapter.getPetOrderList();
	}
}
