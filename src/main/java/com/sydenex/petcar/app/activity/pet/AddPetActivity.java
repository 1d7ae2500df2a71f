/*
 * Shows the screen that appears once a pet has been added, offering to add another pet or to
 * leave. The "add more" label numbers the next pet from the logged-in user's current pet list.
 * Tapping it restarts the pet flow at SelectPetKindActivity. Either choice finishes this screen.
 */
package com.sydenex.petcar.app.activity.pet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.PetModel;

import java.util.List;

/**
 * <b>File</b>AddPetActivity.java<br/>
 * <b>Description</b>:<br/>
 *  添加宠物成功后出现的界面
 */
public class AddPetActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "添加宠物成功";
    
    private View mView = null;
    private Context mContext = null;
    private TextView mTvAddMore = null;
    private HeaderController mHeaderController = null;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected void initView() {
        // A null list is treated as no pets yet.
        List<PetModel> list = LoginHelper.getInstance().getUserInfo().getPetModels();
        mTvAddMore = (TextView) findViewById(R.id.tv_add_more);
        // The label shows the pet count plus one: a null list gives 1, and two stored pets give 3.
        mTvAddMore.setText("添加第" + (list == null ? 1 : list.size() + 1) + "只宠物");

		// Uses mContext and mView, which initData assigns, so initData must run before initView.
		mHeaderController = new HeaderController(mContext, mView);
		mHeaderController.setTitle("注册");
        findViewById(R.id.add_more_pet_layout).setOnClickListener(this);
        findViewById(R.id.add_pet_jump_to_main_page_tv).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mView = findViewById(R.id.parent);
        mContext = this;
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_add_pet;
	}

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.add_more_pet_layout:
                // 进入到下一个页面
                i = new Intent(mContext, SelectPetKindActivity.class);
                startActivity(i);
                // Finishing drops this screen, so Back from the new flow does not return here.
                finish();
                break;
            case R.id.add_pet_jump_to_main_page_tv:
                // Only finishes this screen, revealing whatever activity lies beneath it.
                finish();
                break;
            default:
                break;
        }
    }
}
