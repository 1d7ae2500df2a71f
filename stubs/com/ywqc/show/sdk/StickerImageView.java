// Stand-in for the Show sticker SDK: shows one sticker's image.
package com.ywqc.show.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ywqc.show.core.StickerInfo;

public class StickerImageView extends ImageView {

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A null sticker (an unknown id) shows nothing. */
    public void setSticker(StickerInfo info) {
        if (info == null) {
            setImageDrawable(null);
        } else {
            setImageBitmap(info.createBitmap());
        }
    }
}
