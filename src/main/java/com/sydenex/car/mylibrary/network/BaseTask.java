package com.sydenex.car.mylibrary.network;

import android.app.Activity;
import android.content.Context;

import com.sydenex.car.mylibrary.dialog.CustomDialog;

/**
 * Base of the app's tasks: subclasses assign mHttpTask in their constructor.
 *
 * @ClassName: BaseTask */
public class BaseTask {

	private Context mContext;
	protected HttpTask mHttpTask;
	private CustomDialog mCustomDialog = null;

	public BaseTask(Context context){
		mContext = context;
	}

	/**
	 * Gives mHttpTask a loading dialog, which it dismisses when done. Only an Activity can show
	 * one, so with any other context (the Application) there is none.
	 */
	protected void setCustomDialog(){
		if(!(mContext instanceof Activity))
			return;
		// This must run after the subclass has assigned mHttpTask, or mHttpTask is still null
		// here.
		mCustomDialog = new CustomDialog(mContext, CustomDialog.TYPE_LOADING);
		mHttpTask.setDialog(mCustomDialog);
	}

	/**
	 * The dialog is shown before the request starts. Without setCustomDialog, or with a
	 * non-Activity context, there is none.
	 */
	public void start(){
		if(mCustomDialog != null)
			mCustomDialog.show();
		mHttpTask.start();
	}

	public boolean isRunning(){
		// This needs mHttpTask assigned by the subclass.
		return mHttpTask.isRunning();
	}
}
