// Stand-in for the Easemob chat SDK (in-memory chat server replacement): content kept in a file.
// The in-memory server keeps no remote copies, so every file is local and nothing is downloaded.
package com.easemob.chat;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {

    private String mLocalUrl;
    private EMCallBack mDownloadCallback;

    public String getLocalUrl() {
        return mLocalUrl;
    }

    public void setLocalUrl(String localUrl) {
        mLocalUrl = localUrl;
    }

    /** Kept for a download; none ever runs here, as every file is already local. */
    public void setDownloadCallback(EMCallBack callback) {
        mDownloadCallback = callback;
    }
}
