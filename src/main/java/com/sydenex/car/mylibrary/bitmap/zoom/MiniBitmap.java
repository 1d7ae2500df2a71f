/*
 * Centre-crops a bitmap to the aspect ratio of the target size without scaling it, and returns
 * null for a null input.
 */
package com.sydenex.car.mylibrary.bitmap.zoom;

import android.graphics.Bitmap;

/**
 *
 * @ClassName: MiniBitmap */
public class MiniBitmap{

	public static Bitmap cutBitmap(Bitmap bitmap_, int target_bitmap_width_, int target_bitmap_height_){

		if(bitmap_ == null)
			return null;

		int swidth = bitmap_.getWidth();
		int sheight = bitmap_.getHeight();
		double s_rate = (swidth * 1.0) / sheight;
		double target_rate = (target_bitmap_width_ * 1.0) / target_bitmap_height_;

		int cx = 0, cy = 0, cwidth = 0, cheight = 0;

		//原图偏宽了 则以原图的高为基准 截取宽
		if(s_rate > target_rate){
			cheight = sheight;
			cwidth = (int) (cheight * target_rate);
			cx = (Math.abs(swidth - cwidth)) / 2;
		}
		else{
			//原图偏窄了 则以原图的宽为基准 截取高
			cwidth = swidth;
			cheight = (int) (cwidth / target_rate);
			cy = (Math.abs(sheight - cheight)) / 2;

		}
		return Bitmap.createBitmap(bitmap_, cx, cy, cwidth, cheight);
	}


}
