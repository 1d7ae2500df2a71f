/*
 * First step of the pet flow, where the user picks dog or cat. When started with the extra
 * from_registe set to "1", the choice leads to RegisterActivity. Otherwise it leads to
 * SetNickNameActivity, and onResume first sends users who are not logged in to
 * VerifiedUserActivity. Each choice passes the kind as an extra and finishes this screen.
 */
package com.sydenex.petcar.app.activity.pet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.activity.register.RegisterActivity;
import com.sydenex.petcar.app.activity.register.VerifiedUserActivity;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.utils.Constant;

/**
 * <b>File</b>SelectPetKindActivity.java<br/>
 * <b>Description</b>: <br/>
 *      用户选择自己宠物的种类
 */
public class SelectPetKindActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "选择宠物种类页面";

    /**
     * initData overwrites this with the extra, which is null when absent; the "1".equals checks
     * treat null as not coming from registration.
     */
    private String mIsRegiste = "0";

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void initView() {
        // 宠物
        ImageView dogImageView = (ImageView) findViewById(R.id.dog_iv);
        dogImageView.setOnClickListener(this);
        ImageView catImageView = (ImageView) findViewById(R.id.cat_iv);
        catImageView.setOnClickListener(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A guest must verify the phone first, unless this screen leads on to registration.
        if (!"1".equals(mIsRegiste) && !LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(this, VerifiedUserActivity.class));
            // Finishing avoids returning to kind selection after verification.
            finish();
        }
    }

	@Override
	protected void initData() {
	    // Read before onResume runs its login check, so the check sees the caller's flag.
	    mIsRegiste = getIntent().getStringExtra("from_registe");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_select_pet_kind;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(SelectPetKindActivity.this,
                "1".equals(mIsRegiste) ? RegisterActivity.class : SetNickNameActivity.class);
        switch (v.getId()) {
        case R.id.dog_iv:
            intent.putExtra("petkind", Constant.PetKind.DOG);
            break;
        case R.id.cat_iv:
            intent.putExtra("petkind", Constant.PetKind.CAT);
            break;
        default:
            // Other view ids neither navigate nor finish.
            return;
        }
        startActivity(intent);
        finish();
    }
}
