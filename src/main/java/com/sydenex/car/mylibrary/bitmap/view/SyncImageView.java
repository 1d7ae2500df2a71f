/*
 * Adds nothing to BaseSyncImageView except the (Context, AttributeSet) constructor that Android
 * uses when a view is inflated from XML.
 */
package com.sydenex.car.mylibrary.bitmap.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 *
 * @ClassName: SyncImageView */
public class SyncImageView extends BaseSyncImageView {

	public SyncImageView(Context context, AttributeSet attrs){

		super(context, attrs);
	}
}
