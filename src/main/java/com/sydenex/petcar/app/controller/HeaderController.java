/*
 * Controls the shared title bar. init wires the back button to finish the hosting Activity and
 * hides the right button until setBtnRight shows it with a label and a listener. Titles can be set
 * from a string or from a resource id.
 */
package com.sydenex.petcar.app.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydenex.petcar.R;

/**
 * 统一标题栏控制者
 */
public class HeaderController extends BaseController
{

	// 标题控件
	private TextView mTvTitle = null;
	// 右边按钮文字
	private TextView mTvRight = null;
	private View mBtnRight = null;
	private View mBtnLeft = null;

	public HeaderController(Context context, View view)
	{
		super(context, view);
		init();
	}

	// 设置右边按钮点击事件和文字
	public void setBtnRight(String tip, View.OnClickListener l)
	{
		// Each call replaces the previous label and listener.
		mBtnRight.setVisibility(View.VISIBLE);
		mTvRight.setText(tip);
		mBtnRight.setOnClickListener(l);
	}
	
	//隐藏回退键
	public void hideLeftBtn(){
		mBtnLeft.setVisibility(View.GONE);
	}

	// 设置左按钮
	private void setBtnLeft(String tip, View.OnClickListener l)
	{

	}

	@Override
	protected void init()
	{
		mTvTitle = (TextView) findViewById(R.id.header_title);
		
		mBtnLeft = findViewById(R.id.btn_back);
		// The click casts mContext to Activity, so this controller needs an Activity context.
		mBtnLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((Activity) mContext).finish();
			}
		});

		mTvRight = (TextView) findViewById(R.id.tv_right);
		mBtnRight = findViewById(R.id.btn_right);
		mBtnRight.setVisibility(View.GONE);
	}

	public void setTitle(String title)
	{
		mTvTitle.setText(title);
	}

	/**
	 * The int overload takes a string resource id, not a number to display.
	 */
	public void setTitle(int title)
	{
		mTvTitle.setText(title);
	}
}
