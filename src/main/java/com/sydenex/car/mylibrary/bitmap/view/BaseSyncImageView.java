/*
 * An ImageView that loads its picture from a URL in the background. Every loadImageFromURL
 * overload ends in the three-argument form, which starts an AsyncImageLoader bound to this view.
 * The optional listener and target size are passed through to that loader. Overloads that take a
 * drawable id first show that resource as a placeholder and then delegate.
 */
package com.sydenex.car.mylibrary.bitmap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sydenex.car.mylibrary.bitmap.AsyncImageLoader;
import com.sydenex.car.mylibrary.bitmap.listener.MediaLoadListener;
import com.sydenex.car.mylibrary.bitmap.model.ImageSize;

/**
 *
 * @ClassName: BaseSyncImageView */
public class BaseSyncImageView extends ImageView {

	public BaseSyncImageView(Context context){

		super(context);
	}

	public BaseSyncImageView(Context context, AttributeSet attrs){

		super(context, attrs);
	}

	public BaseSyncImageView(Context context, AttributeSet attrs, int defStyle){

		super(context, attrs, defStyle);
	}

	/***********************************************
	 * 加载图片，先异步下载有针对的图片，在更新显示界面
	 ***********************************************/

	public void loadImageFromURL(String str_url_){

		loadImageFromURL(str_url_, null, null);
	}

	public void loadImageFromURL(String str_url_, int default_drawable_id_){

		// Both nulls resolve to the four-argument overload, so this sets the placeholder and loads
		// with no listener and no size.
		loadImageFromURL(str_url_, null, null, default_drawable_id_);
	}

	public void loadImageFromURL(String str_url_, ImageSize target_size_){

		loadImageFromURL(str_url_, null, target_size_);
	}

	public void loadImageFromURL(String str_url_, MediaLoadListener _listener){

		loadImageFromURL(str_url_, _listener, null);
	}

	public void loadImageFromURL(String str_url_, ImageSize target_size_, int default_drawable_id_){

		// The placeholder is set before the URL is checked, so it stays visible even when a null
		// or empty URL stops the load.
		setImageResource(default_drawable_id_);
		loadImageFromURL(str_url_, target_size_);
	}

	public void loadImageFromURL(String str_url_, MediaLoadListener _listener, int default_drawable_id_){

		setImageResource(default_drawable_id_);
		loadImageFromURL(str_url_, _listener);
	}

	public void loadImageFromURL(String str_url_, MediaLoadListener _listener, ImageSize target_size_, int default_drawable_id_){

		setImageResource(default_drawable_id_);
		loadImageFromURL(str_url_, _listener, target_size_);
	}

	public void loadImageFromURL(String str_url_, MediaLoadListener _listener, ImageSize target_size_){

		// A null or empty URL starts no loader and leaves the current image unchanged.
		if(str_url_ == null || str_url_.equals(""))
			return;

		// The listener is attached before start, so a null listener is passed on as is.
		new AsyncImageLoader(str_url_, this, target_size_).setMediaLoadListener(_listener)
				.start();
	}
}
