// Stand-in for the Show sticker SDK: the "表情" button that opens and closes the sticker panel.
package com.ywqc.show.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class StickerButton extends TextView implements View.OnClickListener {

    private StickerInputView mStickerInputView;

    public StickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("表情");
        setOnClickListener(this);
    }

    public void setStickerInputView(StickerInputView stickerInputView) {
        mStickerInputView = stickerInputView;
    }

    /** Opens the panel, or closes it when it is open. */
    @Override
    public void onClick(View v) {
        if (mStickerInputView.getVisibility() == View.VISIBLE) {
            mStickerInputView.dismiss();
        } else {
            mStickerInputView.show();
        }
    }
}
