/*
 * Booking stage icon. It starts on state_stage_off and switches to state_stage_on through
 * setStatue(true).
 */
package com.sydenex.petcar.app.utils.view.state;

import android.content.Context;
import android.util.AttributeSet;

import com.sydenex.petcar.R;

/**
 * The order's booking stage.
 */
public class BookingImageView extends TwoStateImageView {

    public BookingImageView(Context context, AttributeSet attrs) {
        super(context, attrs, R.drawable.state_stage_off, R.drawable.state_stage_on);
    }
}
