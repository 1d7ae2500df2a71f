/*
 * Wraps a confirm layout that holds a message text and a progress bar. init hides the layout, and
 * setMessage sets the text and shows it. show and hide change only the layout's visibility,
 * leaving the text and progress bar as they are.
 */
package com.sydenex.petcar.app.controller;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.petcar.R;

/**
 * 确认按钮+文字显示
 */
public class ConfirmController extends BaseController
{
	private RelativeLayout mLayoutView;
	private TextView mTvConfirm;
	private ProgressBar mProgressBar;
	public ConfirmController(Context context, View v)
	{
		super(context, v);
		init();
	}

	@Override
	protected void init()
	{
		mLayoutView = (RelativeLayout) findViewById(R.id.confirm_layout);
		mTvConfirm = (TextView) findViewById(R.id.message_tv);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		hide();
	}
	
	/**
	 * 设置文本
	 * 
	 * @param msg
	 */
	public void setMessage(String msg)
	{
		mTvConfirm.setText(msg);
		show();
	}
	
	/** 控制进度条的显示和隐藏 */
	public void setProgressBar(boolean isShow)
	{
		mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	/** 显示控件 */
	public void show()
	{
		mLayoutView.setVisibility(View.VISIBLE);
	}
	
	/** 隐藏控件 */
	public void hide()
	{
		mLayoutView.setVisibility(View.GONE);
	}
	
	/**
	 * Adds a BELOW rule to the layout's existing params; the cast needs the layout's parent to be
	 * a RelativeLayout.
	 */
	public void addBelow(int belowId){
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mLayoutView.getLayoutParams();
		layoutParams.addRule(RelativeLayout.BELOW,belowId);
		mLayoutView.setLayoutParams(layoutParams);
	}
}
