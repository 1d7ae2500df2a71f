/*
 * Forwards each scroll position change to at most one listener after ScrollView has handled it.
 * Setting a new listener replaces the old one, and null stops forwarding.
 */
package com.sydenex.petcar.app.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll change to its IScrollChanged listener.
 */
public class StretchScrollView extends ScrollView {

    private IScrollChanged mIScrollChanged = null;

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIScrollChanged(IScrollChanged l) {
        mIScrollChanged = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mIScrollChanged != null) {
            // t minus oldt is the vertical step. For example, t 120 and oldt 100 mean the content
            // moved 20 pixels.
            mIScrollChanged.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface IScrollChanged {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
