/*
 * Third step of the add-pet flow. It receives the pet kind and nickname as extras and shows the
 * title and male/female images for a dog or a cat. A tap on either image forwards kind, nickname
 * and the chosen sex to SetBirthdayActivity and closes this screen.
 */
package com.sydenex.petcar.app.activity.pet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.utils.Constant;

/**
 * <b>File</b>ChoosePetSexActivity.java<br/>
 * <b>Description</b>:<br/>
 * 选择宠物性别页面
 */
public class ChoosePetSexActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "选择宠物性别页面";

    /**
     * Passed in by SetNickNameActivity and forwarded unchanged.
     */
    private String mNickname = null;
    private Constant.PetKind mPetKind = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.choose_pet_sex_title_tv);
        ImageView femaleImageView = (ImageView) findViewById(R.id.choose_pet_sex_female_iv);
        femaleImageView.setOnClickListener(this);
        ImageView maleImageView = (ImageView) findViewById(R.id.choose_pet_sex_male_iv);
        maleImageView.setOnClickListener(this);
        // Any kind other than DOG, including null when the extra is absent, gets the cat title and
        // images.
        if (Constant.PetKind.DOG == mPetKind) {
            titleTextView.setText("狗狗性别");
            maleImageView.setImageResource(R.drawable.choose_pet_sex_dog_male);
            femaleImageView
                    .setImageResource(R.drawable.choose_pet_sex_dog_female);
        } else {
            titleTextView.setText("猫猫性别");
            maleImageView.setImageResource(R.drawable.choose_pet_sex_cat_male);
            femaleImageView
                    .setImageResource(R.drawable.choose_pet_sex_cat_female);
        }
    }

    @Override
    protected void initData() {
        // Read in initData because initView needs mPetKind to choose the images.
        mNickname = getIntent().getStringExtra("nickname");
        mPetKind = (Constant.PetKind) getIntent()
                .getSerializableExtra("petkind");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_choose_pet_sex;
    }

    @Override
    public void onClick(View v) {
        // The intent is filled before the switch, and the sex extra is added only for the two
        // image ids.
        Intent intent = new Intent(ChoosePetSexActivity.this,
                SetBirthdayActivity.class);
        intent.putExtra("petkind", mPetKind);
        intent.putExtra("nickname", mNickname);
        switch (v.getId()) {
            case R.id.choose_pet_sex_female_iv:
                intent.putExtra("sex", Constant.SEX.FEMALE);
                break;
            case R.id.choose_pet_sex_male_iv:
                intent.putExtra("sex", Constant.SEX.MALE);
                break;
            default:
                // Clicks from any other view start nothing and keep the screen open.
                return;
        }
        startActivity(intent);
        // Finishing here means Back from the birthday screen does not return to sex selection.
        finish();
    }
}
