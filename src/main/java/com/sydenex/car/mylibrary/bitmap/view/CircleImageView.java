package com.sydenex.car.mylibrary.bitmap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A round image: draws its image clipped to the largest circle centred in the view.
 *
 * @ClassName: CircleImageView */
public class CircleImageView extends BaseSyncImageView {

	private final Path mClip = new Path();

	public CircleImageView(Context context, AttributeSet attrs){

		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas){
		// The radius is half the shorter side, so a 200x100 view gets a circle of radius 50
		// centred at (100, 50).
		float _cx = getWidth() / 2f;
		float _cy = getHeight() / 2f;
		// One path is reused and reset each frame, so the size at draw time is used without
		// allocating in onDraw.
		mClip.reset();
		mClip.addCircle(_cx, _cy, Math.min(_cx, _cy), Path.Direction.CW);
		// save and restore keep the clip to this view's own drawing.
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
