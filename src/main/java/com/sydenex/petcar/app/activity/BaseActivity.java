/*
 * Base for the app's screens: it fixes the setup order, reports analytics and app visibility on
 * resume and pause, adds slide animations to every startActivity and finish, and offers a
 * debounced toast and phone-number masking.
 */
package com.sydenex.petcar.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.PetCarApplication;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
    public static final String INTENT_BIRTHDAY = "birthday";
    public static final String INTENT_NICKNAME = "nickname";
    public static final String INTENT_SEX = "sex";
    public static final String INTENT_PETKIND = "petkind";
    public static final String INTENT_FROM_REGISTE = "from_registe";
    public static final String INTENT_RETURN_REMARK = "key_return_remark";
    public static final String INTENT_KEY_ORDER_REMARK = "key_order_remark";
    public static final String INTENT_RETURN_ADDRESS = "key_return_address";
    public static final String INTENT_KEY_TELEPHONE = "key_telephone";
    public static final String INTENT_KEY_ADDRESS_MODEL = "key_address_model";
    public static final String INTENT_KEY_ORDER_MODEL = "key_order_model";

    /**
     * True during the 1500 ms after popMessage runs, while further calls are ignored.
     */
    boolean mIsShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // initData runs before initView, so subclasses can bind views to data loaded there.
        initData();
        initView();
    }

    /**
     * 获取布局
     * 
     * @Title: getContentView
     * @return
     * @return: int
     */
    protected abstract int getContentView();

    /**
     * 控件
     * 
     * @Title: initView
     * @return: void
     */
    protected abstract void initView();

    /**
     * 获取数据
     * 
     * @Title: initData
     * @return: void
     */
    protected abstract void initData();

    /**
     * Analytics page name; null skips page start and end but the session pause and resume are
     * still reported.
     */
    protected abstract String getTag();

    @Override
    protected void onResume() {
        super.onResume();
        String tag = getTag();
        if (tag != null) {
            MobclickAgent.onPageStart(tag);
        }
        MobclickAgent.onResume(this);
        // Moving between screens pauses the old one before resuming the new one, so the flag ends
        // up true.
        PetCarApplication.setAppVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String tag = getTag();
        if (tag != null) {
            MobclickAgent.onPageEnd(tag);
        }
        MobclickAgent.onPause(this);
        PetCarApplication.setAppVisible(false);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out); // 滑动切换动画
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out); // 滑动切换动画
    }

    /** 弹出提示信息 */
    public void popMessage(String message) {
        // A call inside the window is dropped, not queued, and an empty message still opens the
        // window.
        if (mIsShow) {
            return;
        } else {
            mIsShow = true;
            if (!StringUtil.isEmpty(message)) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
            // new Handler() binds to the calling thread's Looper, so call this from the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsShow = false;
                }
            }, 1500);
        }

    }

    /**
     * 得到隐藏中间四位的电话号码
     *
     * @param phone
     * @return
     */
    public String getSecurityPhone(String phone) {
        String tmp = "";
        // For an 11-character number such as 13812345678 that isPhoneNumber accepts, this yields
        // 138****5678; rejected input returns an empty string.
        if (StringUtil.isPhoneNumber(phone)) {
            tmp = phone.substring(0, 3) + "****"
                    + phone.substring(7, phone.length());
        }
        return tmp;
    }
}
