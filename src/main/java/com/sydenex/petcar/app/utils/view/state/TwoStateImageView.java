package com.sydenex.petcar.app.utils.view.state;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView showing one of two images, one for off and one for on; it starts off.
 */
class TwoStateImageView extends ImageView {

    private final int mOffRes;
    private final int mOnRes;
    private boolean mOn = false;

    /**
     * Package-private, so only the subclasses here choose the two images.
     */
    TwoStateImageView(Context context, AttributeSet attrs, int offRes, int onRes) {
        super(context, attrs);
        mOffRes = offRes;
        mOnRes = onRes;
        // Shows the off image at once, matching mOn starting false.
        setImageResource(offRes);
    }

    /**
     * Keeps mOn and the shown image in step; change both only through here.
     */
    void setOn(boolean on) {
        mOn = on;
        setImageResource(on ? mOnRes : mOffRes);
    }

    /**
     * The order stages and their arrows: lit once the order has reached this point.
     */
    public void setStatue(boolean lit) {
        setOn(lit);
    }

    boolean isOn() {
        return mOn;
    }
}
