package com.sydenex.petcar.app.utils.view.state;

import android.content.Context;
import android.util.AttributeSet;

import com.sydenex.petcar.R;

/**
 * A check mark for one choice of a group; the caller keeps the group exclusive.
 */
public class SelectImageView extends TwoStateImageView {

    public SelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs, R.drawable.state_select_off, R.drawable.state_select_on);
    }

    /**
     * set and get touch only this view; unchecking the rest of the group is the caller's job.
     */
    public void set(boolean checked) {
        setOn(checked);
    }

    public boolean get() {
        return isOn();
    }
}
