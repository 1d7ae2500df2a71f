package com.sydenex.petcar.app.fragments;

import android.app.Activity;

import com.sydenex.petcar.app.PetCarApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the activities that host fragments: analytics page tracking and the app visibility
 * flag, as BaseActivity does. Subclasses set their own layout.
 */
public abstract class BaseFragmentActivity extends Activity {

    /**
     * The analytics page name. Null still reports the activity but no page.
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
        // While switching between activities, the old one pauses before the new one resumes, so
        // the flag briefly reads false in between.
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
}
