/*
 * Main screen that builds a navigation drawer, a chat list, a chat input and a service panel over
 * one shared parent view and reacts to chat-server disconnects. Scrolling the chat to the top
 * shows the service panel and other scrolls hide it. Each resume re-registers the sticker SDK,
 * refreshes the controllers and either starts the IM account poll or loads order status into
 * preferences; destroy logs out of chat and clears pending work. A disconnect with code -1014
 * waits for a network, then offers to log out or log in again.
 */
package com.sydenex.petcar.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.sydenex.car.mylibrary.dialog.CustomDialog;
import com.sydenex.car.mylibrary.network.HttpSuccessListener;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.petcar.R;
import com.sydenex.petcar.app.PetCarApplication;
import com.sydenex.petcar.app.controller.ChatController;
import com.sydenex.petcar.app.controller.ChatInputController;
import com.sydenex.petcar.app.controller.ServiceController;
import com.sydenex.petcar.app.fragments.BaseFragmentActivity;
import com.sydenex.petcar.app.fragments.NavigationDrawerFragment;
import com.sydenex.petcar.app.helper.EaseMobHelper;
import com.sydenex.petcar.app.helper.LoginHelper;
import com.sydenex.petcar.app.helper.PreferencesHelper;
import com.sydenex.petcar.app.task.GetOrderStatusTask;
import com.sydenex.petcar.utils.LogUtil;
import com.easemob.util.NetUtils;
import com.ywqc.show.sdk.StickerConfig;

import org.json.JSONObject;

public class MainPageActivity extends BaseFragmentActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * This tag is also the analytics page name used by BaseFragmentActivity.
     */
    private final String TAG = "主页面";

    /** 侧边栏 */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /** 菜单按钮 */
    private View mRlMenu = null;
    /** 主页聊天控制器 */
    private ChatController mChatController;
    /** 主页聊天输入控制器 */
    private ChatInputController mChatInputController = null;
    /** 主页服务控制器 */
    private ServiceController mServiceController = null;

    /**
     * Created on the UI thread in onCreate, so its posts run there; it carries both the network
     * retries and the conflict dialog, and onDestroy clears its queue.
     */
    private EaseMobHanlder mHandler = null;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);

        // The layout must supply parent, navigation_drawer, drawer_layout and menu_rl; the calls
        // below use them without null checks.
        View parent = findViewById(R.id.parent);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
                .findFragmentById(R.id.navigation_drawer);

        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        mRlMenu = findViewById(R.id.menu_rl);
        mRlMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mNavigationDrawerFragment.isDrawerOpen()) {
                    mNavigationDrawerFragment.closeDrawer();
                } else {
                    mNavigationDrawerFragment.openDrawer();
                }
            }
        });

        // ChatController
        mChatController = new ChatController(this, parent);
        // The listener uses mServiceController and mChatInputController, which are assigned only
        // below, so it relies on no scroll callback arriving before onCreate finishes.
        mChatController.setIChatScrollListener(new ChatController.IChatScrollListener() {
            @Override
            public void onScrolling(boolean isTop) {
                if (isTop) {
                    mServiceController.show();
                } else {
                    mServiceController.hide();
                }
                mChatInputController.onScrollChanged();// 改变设置
            }
        });

        // ChatInputController
        mChatInputController = new ChatInputController(this, parent,
                mChatController.getChatAdapter());

        // ServiceController
        mServiceController = new ServiceController(this, parent);
        // The service panel is re-initialized again on every resume and after order status
        // arrives.
        mServiceController.initView();

        mHandler = new EaseMobHanlder(this);
        // Registered here and cleared in onDestroy; each reported error code goes to
        // dealWithError.
        EaseMobHelper.getInstance().setmIDisconnectedListener(new EaseMobHelper.IDisconnectedListener() {
            @Override
            public void onDisconnected(int error) {
                dealWithError(error);
            }
        });
    }

    /**
     * Function:无网络时每2秒重试一次，直到有网络再处理错误情况
     *
     * @param error void
     */
    private void dealWithError(final int error) {
        // Checks for a network every 2000 ms; without one the check reposts itself, so if the
        // network returns 5 s after a disconnect, the error is handled on the third check at 6 s.
        // With a network, only -1014 leads to the conflict dialog; other codes are dropped.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetUtils.hasNetwork(PetCarApplication.getInstance())) {
                    // 账号在其他设备登录
                    if (error == -1014) {
                        Message msg = Message.obtain();
                        msg.obj = "CONNECTION_CONFLICT";
                        // handleMessage is called directly instead of being sent, so the dialog
                        // opens inside this Runnable; it does not read msg.obj.
                        mHandler.handleMessage(msg);
                    }
                } else {
                    dealWithError(error);
                }
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sticker SDK is registered on every resume, before its own onResume.
        StickerConfig.registerApp(this, "YOUR_STICKER_APP_ID", "YOUR_STICKER_APP_SECRET");
        StickerConfig.onResume(this);

        // Paired with dismissNewMessageNotification in onPause.
        mChatController.receiveNewMessageNotification();
        mServiceController.initView();
        mNavigationDrawerFragment.initView();

        // When isLogin reports false, the Application's IM account poll is started, and each such
        // resume calls it again, which can add another polling chain; otherwise the order status
        // is fetched.
        if (!LoginHelper.getInstance().isLogin()) {
            PetCarApplication.getInstance().initEaseMobAccout();
        } else {
            new GetOrderStatusTask(MainPageActivity.this, new HttpSuccessListener() {
                @Override
                public void finish(HttpTaskResult result) {
                    if (result.getStatus()) {
                        try {
                            // Both keys are read before either is saved, so a missing foster key
                            // throws and leaves both preferences as they were; the panel is then
                            // refreshed from the new values.
                            JSONObject obj = new JSONObject(result.getData());
                            String bath = obj.getString("bath");
                            String foster = obj.getString("foster");
                            PreferencesHelper.getInstance().setOrderBathType(bath);
                            PreferencesHelper.getInstance().setOrderFosterType(foster);
                            mServiceController.initView();
                        } catch (Exception e) {
                            LogUtil.e("GetOrderStatus", e.toString());
                        }
                    }
                }
            }).start();
        }
        // Runs immediately, without waiting for the order-status task.
        mChatController.refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StickerConfig.onPause(this);
        mChatController.dismissNewMessageNotification();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying this activity always logs out of the chat service, and drops its disconnect
        // listener and pending retries so nothing reaches the destroyed page.
        EaseMobHelper.getInstance().loginout();
        EaseMobHelper.getInstance().setmIDisconnectedListener(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a closed drawer leads to the exit prompt.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else {
            final CustomDialog mCustomDialog = new CustomDialog(MainPageActivity.this, 5);
            mCustomDialog.setMessage("退出叮叮？");
            mCustomDialog.setButton("确认", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    // finish alone would leave the process running; System.exit(0) ends it, along
                    // with any pending polls and handlers.
                    System.exit(0);
                }
            }, "取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCustomDialog.dismiss();
                }
            });
            mCustomDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chat input controller receives activity results.
        mChatInputController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inner handler that shows the account-conflict dialog for every message it handles, whatever
     * its content.
     */
    public class EaseMobHanlder extends Handler {

        private Context myContext = null;

        public EaseMobHanlder(Context myContext) {
            this.myContext = myContext;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.w("EaseMobHanlder", "onDisconnected->CONNECTION_CONFLICT");
            final CustomDialog mCustomDialog = new CustomDialog(myContext, 5);
            mCustomDialog.setMessage("您的账号已在其他设备登录，是否在该设备退出账号？");
            // The first button logs the user out through LoginHelper, the second retries the chat
            // login; both then close the dialog.
            mCustomDialog.setButton("退出登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginHelper.getInstance().loginOut();
                    mCustomDialog.dismiss();
                }
            }, "重新登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EaseMobHelper.getInstance().loginEasemob();
                    mCustomDialog.dismiss();
                }
            });
            mCustomDialog.show();
        }
    }
}
