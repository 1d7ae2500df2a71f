// Stand-in for the Easemob chat SDK (in-memory chat server replacement): keeps the app context and
// holds new-message broadcasts back until the app says its receiver is registered.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class EMChat {

    private static final EMChat sInstance = new EMChat();

    private Context mContext;
    private boolean mAppInited = false;
    private final List<Intent> mPendingBroadcasts = new ArrayList<Intent>();

    public static EMChat getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** From now on broadcasts go out at once; those held back until now are sent first. */
    public synchronized void setAppInited() {
        mAppInited = true;
        for (Intent intent : mPendingBroadcasts) {
            mContext.sendBroadcast(intent);
        }
        mPendingBroadcasts.clear();
    }

    synchronized Context getContext() {
        return mContext;
    }

    synchronized void sendBroadcast(Intent intent) {
        if (mAppInited) {
            mContext.sendBroadcast(intent);
        } else {
            mPendingBroadcasts.add(intent);
        }
    }
}
