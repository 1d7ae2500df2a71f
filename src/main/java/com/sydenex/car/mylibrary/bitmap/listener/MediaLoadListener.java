package com.sydenex.car.mylibrary.bitmap.listener;

import android.graphics.Bitmap;

/**
 *
 * @ClassName: MediaLoadListener */
public interface MediaLoadListener {

	/**
	 * Called on the UI thread once the image at url is loaded and shown.
	 */
	public void onLoad(String url, Bitmap bitmap);
}
