/*
 * Second step of the add-pet flow. It takes the pet kind from the extras and titles the screen for
 * a dog or a cat. Next trims the entered nickname and rejects an empty one. Otherwise it passes
 * kind and nickname to ChoosePetSexActivity and finishes. The back button in the header is hidden.
 */
package com.sydenex.petcar.app.activity.pet;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.utils.Constant;

/**
 * <b>File</b>SetNickNameActivity.java<br/>
 * <b>Description</b>:<br/>
 * 设置宠物昵称页面
 */
public class SetNickNameActivity extends BaseActivity {

    private final String TAG = "设置昵称页面";

    private Constant.PetKind mPetKind = null;
    private HeaderController mHeaderController = null;
    private EditText mEtNickname = null;
    private View mView = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void initData() {
        // Read in initData because initView uses it for the title.
        mPetKind = (Constant.PetKind) getIntent().getSerializableExtra("petkind");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_set_nickname;
    }

    @Override
    protected void initView() {
        mView = findViewById(R.id.parent);
        mEtNickname = (EditText) findViewById(R.id.nickname_et);
        mHeaderController = new HeaderController(this, mView);
        mHeaderController.hideLeftBtn();
        // Any kind other than DOG, including a missing extra, gets the cat title.
        mHeaderController.setTitle(mPetKind == Constant.PetKind.DOG ? "狗狗的昵称" : "猫猫的昵称");
        mHeaderController.setBtnRight("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only name count as empty.
                String nickname = mEtNickname.getText().toString().trim();
                if (StringUtil.isEmpty(nickname)) {
                    popMessage("请输入您宠物的昵称");
                } else {
                    Intent intent = new Intent(SetNickNameActivity.this,
                            ChoosePetSexActivity.class);
                    // The kind is forwarded as received, even when null.
                    intent.putExtra("petkind", mPetKind);
                    intent.putExtra("nickname", nickname);
                    startActivity(intent);
                    // Finishing keeps this screen out of the back stack.
                    finish();
                }
            }
        });
    }
}
