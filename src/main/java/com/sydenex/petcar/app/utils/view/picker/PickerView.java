package com.sydenex.petcar.app.utils.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A single column of texts scrolled by dragging: the selected text sits large in the middle, its
 * neighbours smaller and lighter above and below. A drag moves the selection one item per item
 * height; on release a changed selection is reported to the listener.
 */
public class PickerView extends View {

    /**
     * Items shown at once: the selection and two neighbours on each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    private List<String> mData = new ArrayList<String>();
    private int mSelected = 0;
    private onSelectListener mListener = null;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mItemHeight;
    private float mMaxTextSize;
    private float mMinTextSize;

    /**
     * How far the column is dragged from its rest position, within half an item.
     */
    private float mMoveLen = 0;
    private float mLastY;
    private int mDownSelected;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(0xFF333333);
    }

    public void setData(List<String> data) {
        // The list is kept by reference: changing it later changes what is drawn on the next
        // invalidate.
        mData = data;
        // Selection returns to the first item; an empty list draws nothing.
        mSelected = 0;
        invalidate();
    }

    /**
     * Selects the item at index without calling the listener.
     */
    public void setSelected(int index) {
        // index must lie within the data size.
        mSelected = index;
        mMoveLen = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener l) {
        mListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the column takes 160dp.
        int height = (int) (160 * getResources().getDisplayMetrics().density);
        // Width comes from the parent; height is 160dp unless the parent fixes it or allows less.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Five rows fill the height: at 400px each item is 80px, with text 48px at most and 28px
        // at least.
        mItemHeight = h / (float) VISIBLE_ITEMS;
        mMaxTextSize = mItemHeight * 0.6f;
        mMinTextSize = mItemHeight * 0.35f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        // Three rows each side, one more than shown, so a row sliding in during a drag is drawn
        // before it enters.
        int side = VISIBLE_ITEMS / 2 + 1;
        for (int i = -side; i <= side; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            // mMoveLen shifts every row with the finger.
            float y = center + i * mItemHeight + mMoveLen;
            // 1 in the middle, falling to 0 at the top and bottom edges.
            float scale = Math.max(0f, 1f - Math.abs(y - center) / center);
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            // Alpha runs from 60 at the edges to 255 in the middle.
            mPaint.setAlpha((int) (60 + 195 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting the mean of top and bottom centres the glyphs on y rather than setting
            // their baseline there.
            canvas.drawText(mData.get(index), getWidth() / 2f, y - (fm.top + fm.bottom) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Remembered so release reports only a selection that actually changed.
                mDownSelected = mSelected;
                break;
            case MotionEvent.ACTION_MOVE:
                // With 80px items, a 130px drag down steps up two items and leaves mMoveLen at
                // -30.
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down brings the item above into the middle, dragging up the one below.
                while (mMoveLen > mItemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mMoveLen -= mItemHeight;
                }
                while (mMoveLen < -mItemHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mMoveLen += mItemHeight;
                }
                // At the first or last item the loops stop, so this clamp holds the drag to half
                // an item past the end.
                mMoveLen = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps straight to the selected item, with no fling or animation.
                mMoveLen = 0;
                invalidate();
                // The listener gets the text, not the index.
                if (mSelected != mDownSelected && mListener != null) {
                    mListener.onSelect(mData.get(mSelected));
                }
                break;
            default:
                break;
        }
        // Consuming the down event is what makes the following moves arrive here.
        return true;
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
