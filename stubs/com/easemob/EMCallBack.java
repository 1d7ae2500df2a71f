// Stand-in for the Easemob chat SDK (in-memory chat server replacement): result of a chat call.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
