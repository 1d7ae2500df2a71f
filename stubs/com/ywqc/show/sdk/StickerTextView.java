// Stand-in for the Show sticker SDK: a chat text, a plain TextView.
package com.ywqc.show.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StickerTextView extends TextView {

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
