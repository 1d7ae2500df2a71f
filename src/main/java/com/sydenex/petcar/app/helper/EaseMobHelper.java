package com.sydenex.petcar.app.helper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.sydenex.car.mylibrary.bitmap.StorageHelper;
import com.sydenex.petcar.app.controller.ChatInputController;
import com.sydenex.petcar.app.models.UserModel;
import com.sydenex.petcar.app.utils.Constant;
import com.sydenex.petcar.utils.LogUtil;

import java.io.File;

/**
 * Chat login of the current user (guest or not) and the one conversation with customer service.
 */
public class EaseMobHelper {

    private static final String TAG = "EaseMobHelper";

    private static EaseMobHelper sInstance = null;

    private IDisconnectedListener mIDisconnectedListener = null;

    /**
     * The connection listener is registered once, for the single instance. Each disconnect goes to
     * whichever listener is set at that moment.
     */
    private EaseMobHelper() {
        EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                LogUtil.w(TAG, "onDisconnected " + error);
                if (mIDisconnectedListener != null) {
                    mIDisconnectedListener.onDisconnected(error);
                }
            }
        });
    }

    public static synchronized EaseMobHelper getInstance() {
        if (sInstance == null) {
            sInstance = new EaseMobHelper();
        }
        return sInstance;
    }

    /**
     * Logs in to chat with the current user's chat credentials; the result is only logged.
     */
    public void loginEasemob() {
        // The chat id and password come from LoginHelper's current user, guest or not.
        UserModel user = LoginHelper.getInstance().getUserInfo();
        EMChatManager.getInstance().login(user.getImid(), user.getImpasswd(), new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "login success");
            }

            @Override
            public void onError(int code, String error) {
                LogUtil.e(TAG, "login error " + code + ": " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public void reLogin() {
        // Logs out and then logs in as the user LoginHelper now holds, for example after a guest
        // signs in to an account.
        loginout();
        loginEasemob();
    }

    public void loginout() {
        EMChatManager.getInstance().logout();
    }

    public void setmIDisconnectedListener(IDisconnectedListener listener) {
        // There is only one listener. A new one replaces the old one, and null stops the
        // callbacks.
        mIDisconnectedListener = listener;
    }

    /**
     * The conversation with customer service, or null while chat is not connected.
     */
    public EMConversation getEMConversation() {
        if (!EMChatManager.getInstance().isConnected()) {
            return null;
        }
        return EMChatManager.getInstance().getConversation(Constant.CHAT_TO);
    }

    /**
     * Addresses the message from the current user to "to", stamps it now and adds the sender's
     * uid, avatar and nickname as attributes.
     */
    public EMMessage fillSenderInfoAndUpdateMessageTime(EMMessage message, String to) {
        UserModel user = LoginHelper.getInstance().getUserInfo();
        // The message goes to "to", comes from the user's chat id, and is stamped now so it counts
        // as newly sent.
        message.setReceipt(to);
        message.setFrom(user.getImid());
        message.setMsgTime(System.currentTimeMillis());
        message.setAttribute(ChatInputController.KEY_UID, user.getUid());
        message.setAttribute(ChatInputController.KEY_HEAD_IMAGE_URL, user.getAvatar());
        message.setAttribute(ChatInputController.KEY_NICKNAME, user.getNickname());
        // The recipient is also stored as an attribute, next to the sender's uid, avatar and
        // nickname.
        message.setAttribute(ChatInputController.KEY_CHAT_TO, to);
        return message;
    }

    /**
     * The thumbnail as AsyncImageLoader reads it: the downloaded copy in its cache (StorageHelper
     * type 1) when there is one, else the address itself (a local file, or a URL it downloads).
     */
    public String getThumbnailImagePath(String thumbnailRemoteUrl) {
        // A null address gives null.
        if (thumbnailRemoteUrl == null) {
            return null;
        }
        // Uses the same type and key as AsyncImageLoader, so this finds its cached file: the MD5
        // of the full URL under type 1.
        String path = StorageHelper.getInstance().getUrlFilePath(1, thumbnailRemoteUrl);
        return new File(path).exists() ? path : thumbnailRemoteUrl;
    }

    public interface IDisconnectedListener {
        void onDisconnected(int error);
    }
}
