/*
 * Final step of the add-pet flow. It collects nickname, sex, birthday and kind from the extras and
 * fetches the variety list into a grid. It lets the user pick an avatar through MediaController,
 * which yields a Base64 payload. The Next button checks for an avatar first, then for a variety,
 * and sends everything with AddPetTask. On success the returned pet is stored in LoginHelper and
 * the local database, and AddPetActivity opens. onActivityResult must forward picker results to
 * MediaController, or avatar selection never completes.
 */
package com.sydenex.petcar.app.activity.pet;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sydenex.car.mylibrary.bitmap.view.CircleImageView;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.BaseActivity;
import com.sydenex.petcar.app.adapter.PetVarietyAdapter;
import com.sydenex.petcar.app.controller.HeaderController;
import com.sydenex.petcar.app.controller.media.MediaController;
import com.sydenex.petcar.app.db.PetDBManager;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.models.PetModel;
import com.sydenex.petcar.app.models.PetVarietyModel;
import com.sydenex.petcar.app.parser.PetParser;
import com.sydenex.petcar.app.parser.PetVarietyParser;
import com.sydenex.petcar.app.task.AddPetTask;
import com.sydenex.petcar.app.task.GetPetVarietyTask;
import com.sydenex.petcar.app.utils.Base64Utils;
import com.sydenex.petcar.app.utils.Constant;
import com.sydenex.petcar.app.utils.view.MyGridView;
import com.sydenex.petcar.utils.LogUtil;

import java.util.List;

/**
 * <b>File</b>ChoosePetVarietyActivity.java<br/>
 * <b>Description</b>: <br/>
 * 选择宠物品种页面
 */
public class ChoosePetVarietyActivity extends BaseActivity {

    private final String TAG = "选择宠物品种页面";

    private HeaderController mHeaderController = null;
    private View mView = null;
    private String mNickname = null;
    /**
     * Birthday in seconds since the epoch, as SetBirthdayActivity sends it, or 0 when the extra is
     * missing.
     */
    private long mBirthDay;
    private Constant.SEX mSex = null;
    private Constant.PetKind mPetKind = null;
    private PetVarietyAdapter mPetVarietyAdapter = null;
    private MediaController mMediaController = null;
    private CircleImageView mAvatarImageView = null;
    /**
     * Used for both width and height of the avatar crop.
     */
    protected final int AVATAR_SIZE = 180;
    /**
     * Encoded avatar upload data; while it is empty, submission is refused.
     */
    private String mHeaderData = null;
    /**
     * Path of the last chosen avatar file, kept when a later selection returns an empty path.
     */
    private String mHeaderUrl = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_choose_pet_variety;
    }

    @Override
    protected void initData() {
        mNickname = getIntent().getStringExtra("nickname");
        mBirthDay = getIntent().getLongExtra("birthday", 0);
        mSex = (Constant.SEX) getIntent().getSerializableExtra("sex");
        mPetKind = (Constant.PetKind) getIntent().getSerializableExtra("petkind");
        // Created before the fetch so the network callback and the grid set up in initView share
        // one adapter.
        mPetVarietyAdapter = new PetVarietyAdapter(this);
        new GetPetVarietyTask(ChoosePetVarietyActivity.this, new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {
                // A failed request leaves the adapter without data, so the grid stays empty.
                if (result.getStatus()) {
                    List<PetVarietyModel> list = new PetVarietyParser(
                            result.getData(), mPetKind == Constant.PetKind.DOG).doListParser();
                    mPetVarietyAdapter.setData(list);
                    mPetVarietyAdapter.notifyDataSetChanged();
                }
            }
        }).start();
    }

    @Override
    protected void initView() {
        mView = findViewById(R.id.parent);
        mHeaderController = new HeaderController(this, mView);
        mHeaderController.setTitle(Constant.PetKind.DOG == mPetKind ?
                R.string.dog_variety : R.string.cat_variety);
        mHeaderController.hideLeftBtn();
        mHeaderController.setBtnRight("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PetVarietyModel petVariety = mPetVarietyAdapter.getPetVariety();
                // The avatar is checked before the variety, so with neither chosen only the avatar
                // prompt appears.
                if (StringUtil.isEmpty(mHeaderData)) {
                    popMessage("请选择宠物头像");
                } else if (petVariety == null) {
                    popMessage("请选择宠物种类");
                } else {
                    new AddPetTask(ChoosePetVarietyActivity.this, mNickname, mSex, mBirthDay,
                            petVariety, mHeaderData, new HttpSuccessListener() {
                        @Override
                        public void finish(HttpTaskResult result) {
                            // On a failed status nothing happens, and the user stays here and can
                            // retry.
                            if (result.getStatus()) {
                                PetModel model = new PetParser(result.getData()).doParser();
                                // A null parse result still leads to AddPetActivity, but nothing
                                // is stored in memory or in the database.
                                if (model != null) {
                                    LoginHelper.getInstance().addPetModel(model);
                                    new PetDBManager().addPet(model);
                                }
                                Intent intent = new Intent(ChoosePetVarietyActivity.this,
                                        AddPetActivity.class);
                                startActivity(intent);
                                // Closes this screen so Back from the success screen skips the
                                // finished flow.
                                ChoosePetVarietyActivity.this.finish();
                            }
                        }
                    }).start();
                }
            }
        });

        mMediaController = new MediaController(this, findViewById(R.id.parent));
        // Asks the controller to scale chosen photos to 180 by 180.
        mMediaController.setPhontoZoom(AVATAR_SIZE, AVATAR_SIZE);
        mMediaController.setMediaSuccessListener(new MediaController.MediaSuccessListener() {
            @Override
            public void onFileSelected(String filePath, String filetype) {
                // An empty path keeps the previous preview, and the upload data is read from that
                // same preview.
                if (!StringUtil.isEmpty(filePath)) {
                    mHeaderUrl = filePath;
                }
                // mAvatarImageView is assigned below, before any file can be chosen, because the
                // callback only fires after a user action.
                mAvatarImageView.loadImageFromURL(mHeaderUrl);
                // The payload is rebuilt on every callback from the retained path, so mHeaderData
                // always matches the shown preview.
                mHeaderData = Base64Utils.getUploadFileData(mHeaderUrl, filetype);
                LogUtil.e(TAG, mHeaderData);
            }
        });
        mAvatarImageView = (CircleImageView) findViewById(R.id.choose_pet_variety_add_avatar_civ);
        mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMediaController.openMediaDialog();
            }
        });

        MyGridView myGridView = (MyGridView) findViewById(R.id.pet_variety_list_gv);
        myGridView.setAdapter(mPetVarietyAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Records the chosen position; the redraw lets the adapter show the new highlight,
                // and getPetVariety reads this choice on Next.
                mPetVarietyAdapter.setChoosedItem(position);
                mPetVarietyAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results come back through the activity, so the controller only sees
        // them if they are forwarded here.
        mMediaController.onActivityResult(requestCode, resultCode, data);
    }
}
