package com.sydenex.petcar.app.utils.view.state;

import android.content.Context;
import android.util.AttributeSet;

import com.sydenex.petcar.R;

/**
 * The show/hide toggle of the service list: true (list hidden) points down, false points up.
 */
public class UpDownImageView extends TwoStateImageView {

    public UpDownImageView(Context context, AttributeSet attrs) {
        // Off is state_up and on is state_down, so set(true) shows the down arrow.
        super(context, attrs, R.drawable.state_up, R.drawable.state_down);
    }

    public void set(boolean hidden) {
        setOn(hidden);
    }

    public boolean get() {
        return isOn();
    }
}
