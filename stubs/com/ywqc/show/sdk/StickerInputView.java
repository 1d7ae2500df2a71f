// Stand-in for the Show sticker SDK: the sticker panel, a row of the placeholder stickers; picking
// one reports it to the listener.
package com.ywqc.show.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ywqc.show.core.StickerInfo;

public class StickerInputView extends LinearLayout {

    private StickerEditText mStickerEditText;
    private StickerInputListener mStickerInputListener;

    public StickerInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int margin = size / 6;
        for (final StickerInfo info : StickerInfo.STICKERS) {
            ImageView view = new ImageView(context);
            view.setImageBitmap(info.createBitmap());
            view.setContentDescription(info.name);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mStickerInputListener != null) {
                        mStickerInputListener.didSelectSticker(info);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            addView(view, lp);
        }
        // Hidden until its StickerButton opens it.
        setVisibility(GONE);
    }

    /** The panel already sits in the layout, so the root is not needed. */
    public void setRootView(View rootView) {
    }

    public void setStickerEditText(StickerEditText stickerEditText) {
        mStickerEditText = stickerEditText;
    }

    /** The button is the one that calls show and dismiss; the panel needs nothing from it. */
    public void setStickerButton(StickerButton stickerButton) {
    }

    public void setStickerInputListener(StickerInputListener listener) {
        mStickerInputListener = listener;
    }

    /** Shows the panel in place of the soft keyboard. */
    void show() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mStickerEditText.getWindowToken(), 0);
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public interface StickerInputListener {
        void didSelectSticker(StickerInfo info);
    }
}
