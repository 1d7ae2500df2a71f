/*
 * Sets up process-wide services at app start and drives the bootstrap of the chat (IM) account.
 * onCreate stores the instance in a static field and, only in the main process, requests one
 * location fix, configures analytics, initializes the chat SDK with its new-message receiver,
 * loads stored pets into LoginHelper and registers for push. Static helpers let screens switch a
 * visibility flag and post or cancel the single chat notification. initEaseMobAccout checks for
 * stored IM credentials, fetching or resetting them through network tasks, and polls again until
 * they are present.
 */
package com.sydenex.petcar.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.car.mylibrary.utils.StringUtil;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.activity.MainPageActivity;
import com.sydenex.petcar.app.db.PetDBManager;
import com.sydenex.petcar.app.helper.EaseMobHelper;
import com.sydenex.petcar.app.helper.LocationHelper;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.helper.PreferencesHelper;
import com.sydenex.petcar.app.models.PetModel;
import com.sydenex.petcar.app.models.UserModel;
import com.sydenex.petcar.app.receiver.ChatMessageReceiver;
import com.sydenex.petcar.app.receiver.XiaoMiPushReceiver;
import com.sydenex.petcar.app.task.GetIMTask;
import com.sydenex.petcar.app.task.ResetImTask;
import com.sydenex.petcar.app.utils.Constant;
import com.sydenex.petcar.utils.LogUtil;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PetCarApplication extends Application {

    /** 小米推送app key */
    public static final String M_PUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String M_PUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

    /**
     * Created in onCreate of every process that starts the Application, not only the main one, and
     * only while still null; getHandler hands it out.
     */
    public static XiaoMiPushReceiver.MyMessageHandler sHandler = null;

    /**
     * Assigned first thing in onCreate; until then getInstance returns null and the notification
     * helpers, which build intents from it, cannot be used.
     */
    private static PetCarApplication mContext;

    /** 系统的NotificationManager */
    private static NotificationManager mNotificationManager;

    /** App是否可见 */
    private static boolean mAppVisible = false;

    public static String gDeviceId = "";

    /**
     * Refreshed by each getEaseMob call; the asynchronous fetch and reset callbacks write the new
     * IM id and password into it before persisting it.
     */
    private UserModel mUserModel = null;
    private boolean mHaveImAccount = false;

    public static XiaoMiPushReceiver.MyMessageHandler getHandler() {
        return sHandler;
    }

    /**
     * Function:初始化友盟
     */
    private void initUmeng() {
        // Turns off the analytics SDK's automatic per-activity page timing, so page names come
        // from the onPageStart/onPageEnd calls made with getTag in the screens' onResume and
        // onPause.
        MobclickAgent.openActivityDurationTrack(false);
        AnalyticsConfig.enableEncrypt(true);
    }

    /**
     * Function:判断当前是否运行在主进程中，只在主进程中进行初始化
     *
     * @return boolean
     */
    private boolean shouldInit() {
        // Finds the entry whose pid is this process's and returns true only if its name equals the
        // package name, the default process name; other processes of the same app, which also
        // create an Application, get false, as does a pid missing from the list.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private static void notifyMessage(String msg, PendingIntent pendingIntent,
            int notifyId) {
        // Builds a notification with a fixed title and the given text; auto-cancel removes it once
        // tapped. It needs mContext and mNotificationManager, so it works only after initEaseMob
        // has run.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                mContext).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("洗个毛")
                .setContentText(msg).setAutoCancel(true);// 点击后自动消失
        // 点击跳转
        builder.setContentIntent(pendingIntent);
        mNotificationManager.notify(notifyId, builder.getNotification());
    }

    /**
     * Always uses CHAT_MESSAGE_NOTIFY_ID and request code 0. A new chat message replaces the previous
     * notification instead of stacking. setAppVisible(true) cancels this same id.
     */
    public static void notifyChatMessage(String msg, EMMessage message) {
        Intent myIntent = new Intent(mContext, MainPageActivity.class);
        myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyMessage(msg, pendingIntent, Constant.CHAT_MESSAGE_NOTIFY_ID);
    }

    /**
     * Initializes the chat SDK and registers the chat receiver for the SDK's new-message broadcast
     * action before calling setAppInited, so broadcasts sent once the SDK counts as ready find a
     * registered receiver.
     */
    private void initEaseMob() {
        EMChat.getInstance().init(mContext);

        ChatMessageReceiver chatMessageReceiver = ChatMessageReceiver.getInstance();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
        registerReceiver(chatMessageReceiver, intentFilter);

        EMChat.getInstance().setAppInited();
        // The only place mNotificationManager is set, so notifyChatMessage and setAppVisible
        // depend on this having run in the current process.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
        if (shouldInit()) {
            LocationHelper.getInstance().requestLocatedOnce();
            initUmeng();
            initEaseMob();
            mAppVisible = false;
            // Reads every stored pet from the local database on this thread and hands the list to
            // LoginHelper.
            List<PetModel> petList = new PetDBManager().getAllPet();
            LoginHelper.getInstance().setPetList(petList);
            MiPushClient.registerPush(this, M_PUSH_APP_ID, M_PUSH_APP_KEY);
        }
        if (null == sHandler) {
            sHandler = new XiaoMiPushReceiver.MyMessageHandler(this);
        }
    }

    public static PetCarApplication getInstance() {
        return mContext;
    }

    /**
     * Called from every BaseActivity's onResume and onPause. When the app becomes visible, the
     * pending chat notification (CHAT_MESSAGE_NOTIFY_ID) is removed.
     */
    public static void setAppVisible(boolean appVisible) {
        mAppVisible = appVisible;
        if (mAppVisible) {
            mNotificationManager.cancel(Constant.CHAT_MESSAGE_NOTIFY_ID);
        }
    }

    public static boolean getAppVisible() {
        return mAppVisible;
    }

    /**
     * Keeps retrying until getEaseMob reports stored credentials. Each round waits 20000 ms. The
     * Handler binds to the calling thread's Looper, so the caller must have one. Each retry calls
     * getEaseMob once, on re-entry, and schedules a further round if the result is still false.
     */
    public void initEaseMobAccout() {
        // 1,如果登录成功，并且环信也登录成功，return；
        // 2，如果登录成功，环信登录不成功，登录环信；
        // 3，如果登陆环信也不成功，延迟20秒钟，继续登录环信；
        mHaveImAccount = getEaseMob();
        if (!mHaveImAccount) {
            // Each call starts its own chain of rounds; the Runnable is not kept, so nothing here
            // can cancel a pending round, and a second call while one is pending runs two chains
            // side by side.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initEaseMobAccout();
                }
            }, 20000); // 延迟20s执行
        }
    }

    /**
     * Returns true only when the stored user already has both an IM id and a password, and then
     * starts the chat login at once. Otherwise it fires a fetch task and returns false straight
     * away; any credentials that task saves are found by a later polling round, never this one.
     */
    private boolean getEaseMob() {
        mUserModel = LoginHelper.getInstance().getUserInfo();
        LogUtil.e("getEaseMob", "start");
        UserModel user = LoginHelper.getInstance().getUserInfo();
        if (StringUtil.isEmpty(user.getImid()) || StringUtil.isEmpty(user.getImpasswd())) {
            // 获取环信账号
            new GetIMTask(this, new HttpSuccessListener() {
                @Override
                public void finish(HttpTaskResult result) {
                    // Failed requests are ignored. A response missing im_user or im_passwd makes
                    // getString throw JSONException, which is only printed, so the next round
                    // fetches again.
                    if (result.getStatus()) {
                        try {
                            JSONObject obj = new JSONObject(result.getData());
                            String im_user = obj.getString("im_user");
                            String im_pass = obj.getString("im_passwd");
                            if (!StringUtil.isEmpty(im_user) && !StringUtil.isEmpty(im_pass)) {
                                mUserModel.setImid(im_user);
                                mUserModel.setImpasswd(im_pass);
                                // The credentials are persisted through PreferencesHelper before
                                // LoginHelper.reload, and a later round reads user info from
                                // LoginHelper to decide whether polling stops.
                                PreferencesHelper.getInstance().updateUserInfo(mUserModel);
                                LoginHelper.getInstance().reload();
                                LogUtil.e("getEaseMob", "im->" + im_user);
                                EaseMobHelper.getInstance().loginEasemob();

                            } else if (StringUtil.isEmpty(mUserModel.getImid())
                                    || StringUtil.isEmpty(mUserModel.getImpasswd())) {
                                // 重置环信账号
                                new ResetImTask(PetCarApplication.getInstance(),
                                        new HttpSuccessListener() {
                                            @Override
                                            public void finish(HttpTaskResult result) {
                                                // Reached only when the fetch returned an empty name
                                                // or password and the model still lacks credentials;
                                                // the reset response carries them under key_one and
                                                // key_two and goes through the same save, reload and
                                                // login steps.
                                                if (result.getStatus()) {
                                                    try {
                                                        JSONObject obj = new JSONObject(
                                                                result.getData());
                                                        String im_user = obj
                                                                .getString("key_one");
                                                        String im_pass = obj
                                                                .getString("key_two");
                                                        if (!StringUtil.isEmpty(im_user)
                                                                && !StringUtil.isEmpty(im_pass)) {
                                                            mUserModel.setImid(im_user);
                                                            mUserModel.setImpasswd(im_pass);
                                                            PreferencesHelper.getInstance()
                                                                    .updateUserInfo(
                                                                            mUserModel);
                                                            LoginHelper.getInstance().reload();
                                                            EaseMobHelper.getInstance()
                                                                    .loginEasemob();
                                                        }
                                                    } catch (JSONException e1) {
                                                        e1.printStackTrace();
                                                    }
                                                }
                                            }
                                        }).start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
            return false;
        } else {
            // Credentials are already stored: log in and report true, which ends the polling.
            EaseMobHelper.getInstance().loginEasemob();
            LogUtil.e("getEaseMob", "login ing");
            return true;
        }
    }

}
