/*
 * Arrow between two order stages. It starts on state_arrow_off and shows state_arrow_on after
 * setStatue(true).
 */
package com.sydenex.petcar.app.utils.view.state;

import android.content.Context;
import android.util.AttributeSet;

import com.sydenex.petcar.R;

/**
 * The link between two order stages.
 */
public class ArrowImageView extends TwoStateImageView {

    public ArrowImageView(Context context, AttributeSet attrs) {
        super(context, attrs, R.drawable.state_arrow_off, R.drawable.state_arrow_on);
    }
}
