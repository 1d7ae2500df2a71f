/*
 * Wraps an HttpBaseTask and turns its raw reply into an HttpTaskResult. The constructor adds a
 * token parameter, and start runs the request once. The JSON object is cut out of the reply text
 * and read. A code of "0" gives a success result carrying msg and data; any other code gives a
 * failure carrying msg. A parse error or a transport error gives a failure with an empty message.
 * A dialog set through setDialog is dismissed in either case. The listener must be set before the
 * reply arrives, or the result is lost.
 */
package com.sydenex.car.mylibrary.network;

import android.os.AsyncTask;

import com.sydenex.car.mylibrary.dialog.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpTask {

    private final String TAG = "HttpTask";

    private HttpBaseTask mHttpBaseTask = null;
    private CustomDialog mCustomDialog;

    private HttpSuccessListener mHttpSuccessListener = null;

    public HttpTask(String httpAddress, HttpParameter httpParameter) {
        // This adds a pair to the caller's own HttpParameter, so reusing that object adds another
        // token pair each time.
        httpParameter.add("token", "12");
        mHttpBaseTask = new HttpBaseTask(httpAddress, httpParameter);
        mHttpBaseTask.setHttpTaskFinishListener(new HttpTaskFinishListener() {
            @Override
            public void finish(String result) {
                // Text before the first '{' and after the last '}' is dropped before parsing.
                String _json = getJsonStr(result);
                if (mHttpSuccessListener != null) {
                    try {
                        JSONObject obj = new JSONObject(_json);
                        String code = obj.optString("code");
                        String msg = obj.optString("msg");
                        String data = obj.optString("data");
                        // optString returns "" for a missing code, so a missing code counts as a
                        // failure.
                        if ("0".equals(code)) {
                            HttpTaskResult httpTaskResult = new HttpTaskResult(true, msg, data);
                            mHttpSuccessListener.finish(httpTaskResult);
                        } else {
                            HttpTaskResult httpTaskResult = new HttpTaskResult(msg);
                            mHttpSuccessListener.finish(httpTaskResult);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A failure to parse is reported as a failed result with an empty message.
                        mHttpSuccessListener.finish(new HttpTaskResult(""));
                    }
                }
                if (mCustomDialog != null) {
                    mCustomDialog.dismiss();
                }
            }

            @Override
            public void error(String message) {
                // On error the dialog is dismissed before the listener runs; in finish it is
                // dismissed after.
                if (mCustomDialog != null) {
                    mCustomDialog.dismiss();
                }
                if (mHttpSuccessListener != null)
                    mHttpSuccessListener.finish(new HttpTaskResult(""));
            }
        });
    }

    public void setHttpSuccessListener(HttpSuccessListener httpSuccessListener) {
        mHttpSuccessListener = httpSuccessListener;
    }

    public HttpTask(String httpAddress, HttpParameter httpParameter, HttpSuccessListener httpSuccessListener) {
        this(httpAddress, httpParameter);
        this.setHttpSuccessListener(httpSuccessListener);
    }

    public void start() {
        // An AsyncTask can execute only once, so start does nothing unless the task is still
        // PENDING.
        if (mHttpBaseTask != null && mHttpBaseTask.getStatus() == AsyncTask.Status.PENDING) {
            mHttpBaseTask.execute();
        }
    }

    protected void setDialog(final CustomDialog _dialog) {
        this.mCustomDialog = _dialog;
    }

    public String getJsonStr(String src) {
        if (src == null) return null;
        String res = src;
        // Example: "x{\"a\":1}y" yields "{\"a\":1}".
        int start = src.indexOf('{');
        int end = src.lastIndexOf('}');
        // If there is no '{', no '}', or the last '}' comes before the first '{', the text is
        // returned unchanged.
        if (start >= 0 && end > start) {
            res = src.substring(start, end + 1);
        }
        return res;
    }

    public boolean isRunning() {
        // This is false both before start and after the task has finished.
        return mHttpBaseTask != null && mHttpBaseTask.getStatus() == AsyncTask.Status.RUNNING;
    }
}
