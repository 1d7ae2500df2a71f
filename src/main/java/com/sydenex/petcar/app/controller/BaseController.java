/*
 * Base for controllers that drive a view subtree inside a Context. Subclasses pass both to the
 * constructor and implement init. They then use these helpers to find child views, show throttled
 * toasts, start activities and read resources, and most helpers return an empty value when the
 * Context is null.
 */
package com.sydenex.petcar.app.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.sydenex.car.mylibrary.utils.StringUtil;

public abstract class BaseController
{
    protected Context mContext;
    protected View mView;
    /**
     * Set while a toast window is open, so that popMessage drops repeat messages.
     */
    boolean mIsShow = false;

    public BaseController(Context context, View view)
    {
        mContext = context;
        mView = view;
    }

    protected abstract void init();

    public View findViewById(int id)
    {
        View view = null;
        if (mView != null)
        {
            view = mView.findViewById(id);
        }
        return view;
    }

    public void popMessage(String message)
    {
        // The first call opens a 1500 ms window, and later calls inside it are dropped even if the
        // first message was empty and showed nothing. new Handler() binds to the calling thread's
        // Looper, so this must run on a thread that has one, normally the UI thread.
        if (mIsShow == false)
        {
            mIsShow = true;
            if (StringUtil.isEmpty(message) == false)
            {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mIsShow = false;
                }
            }, 1500);
        }
    }

    public void popMessage(int resId)
    {
        String msg = mContext.getResources().getString(resId);
        if (msg != null && mContext != null)
        {
            popMessage(msg);
        }
    }

    public void startActivity(Intent intent)
    {
        if (mContext != null && intent != null)
        {
            mContext.startActivity(intent);
        }
    }

    public String getString(int stringId)
    {
        return mContext == null ? "" : mContext.getString(stringId);
    }

    public Drawable getDrawable(int drawableId)
    {
        return mContext == null ? null : mContext.getResources().getDrawable(drawableId);
    }

    public int getDimen(int dimenId)
    {
        // getDimension returns pixels as a float, and the cast truncates it, so 12.7 becomes 12.
        return mContext == null ? 0 : (int) mContext.getResources().getDimension(dimenId);
    }

    public String getPayMehodById(String paymentId)
    {
        // Maps payment ids "0" to "3" to their own labels; any other id, null included, keeps this
        // first label.
        String paymenttype = "在线支付";
        if ("0".equals(paymentId)) {
            paymenttype = "上门支付";
        } else if ("1".equals(paymentId)) {
            paymenttype = "支付宝支付";
        } else if ("2".equals(paymentId)) {
            paymenttype = "微信支付";
        } else if ("3".equals(paymentId)) {
            paymenttype = "余额支付";
        }
        return paymenttype;
    }

    public static final int REQUEST_ADDRESS = 10000;
    public static final int REQUEST_REMARK = 10001;
}
