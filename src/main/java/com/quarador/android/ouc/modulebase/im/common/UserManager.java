package com.quarador.android.ouc.modulebase.im.common;

import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.im.bean.ChatMsg;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 考试信令：持有当前的 MIMC 用户（一次一个账号，考试页以考试 id 登录），把收到的消息交给注册的监听。
 * appId、appKey、appSecret 由考试页下发的聊天配置填入。
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public long appId;
    public String appKey;
    public String appSecret;

    private MIMCUser mUser;
    private OnHandleMIMCMsgListener mHandleMIMCMsgListener;
    private final List<OnHandleMIMCMsgListener> mHandleMIMCMsgListeners = new CopyOnWriteArrayList<>();
    private OnFaceHandleMIMCMsgListener mFaceHandleMIMCMsgListener;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * 当前的 MIMC 用户，还没有时为 null
     */
    public synchronized MIMCUser getMIMCUser() {
        return mUser;
    }

    /**
     * 取账号 appAccount 的用户：与当前用户同账号时返回当前用户（保持登录状态），否则先登出当前用户，
     * 再新建该账号的用户（未登录，由调用方 login）。
     */
    public synchronized MIMCUser newMIMCUser(String appAccount) {
        if (mUser != null && TextUtils.equals(mUser.getAppAccount(), appAccount)) {
            return mUser;
        }
        if (mUser != null && mUser.isOnline()) {
            mUser.logout();
        }
        mUser = MIMCUser.newInstance(appId, appAccount);
        mUser.registerMessageHandler(new MIMCMessageHandler() {
            @Override
            public void handleMessage(List<MIMCMessage> packets) {
                for (MIMCMessage packet : packets) {
                    dispatchMessage(new ChatMsg(packet));
                }
            }
        });
        return mUser;
    }

    private void dispatchMessage(ChatMsg chatMsg) {
        OnHandleMIMCMsgListener listener = mHandleMIMCMsgListener;
        if (listener != null) {
            listener.onHandleMessage(chatMsg);
        }
        for (OnHandleMIMCMsgListener l : mHandleMIMCMsgListeners) {
            if (l != listener) {
                l.onHandleMessage(chatMsg);
            }
        }
        OnFaceHandleMIMCMsgListener face = mFaceHandleMIMCMsgListener;
        if (face != null) {
            face.onHandleMessage(chatMsg);
        }
    }

    /**
     * 设置主监听（替换之前设置的）
     */
    public void setHandleMIMCMsgListener(OnHandleMIMCMsgListener listener) {
        mHandleMIMCMsgListener = listener;
    }

    public void addHandleMIMCMsgListener(OnHandleMIMCMsgListener listener) {
        if (listener != null && !mHandleMIMCMsgListeners.contains(listener)) {
            mHandleMIMCMsgListeners.add(listener);
        }
    }

    public void removeHandleMIMCMsgListener(OnHandleMIMCMsgListener listener) {
        mHandleMIMCMsgListeners.remove(listener);
        if (mHandleMIMCMsgListener == listener) {
            mHandleMIMCMsgListener = null;
        }
    }

    /**
     * 人脸比对结果的监听（替换之前设置的）
     */
    public void setFaceHandleMIMCMsgListener(OnFaceHandleMIMCMsgListener listener) {
        mFaceHandleMIMCMsgListener = listener;
    }

    /**
     * 人脸比对结果
     */
    public interface OnFaceHandleMIMCMsgListener {
        void onHandleMessage(ChatMsg chatMsg);
    }

    /**
     * MIMC 回调
     */
    public interface OnHandleMIMCMsgListener {
        void onHandleMessage(ChatMsg chatMsg);

        void onHandleGroupMessage(ChatMsg chatMsg);

        void onHandleStatusChanged(MIMCConstant.OnlineStatus status);

        void onHandleServerAck(MIMCServerAck serverAck);

        void onHandleOnlineMessageAck(MIMCOnlineMessageAck onlineMessageAck);

        void onHandleSendMessageTimeout(MIMCMessage message);

        void onHandleSendGroupMessageTimeout(MIMCGroupMessage groupMessage);

        void onHandleCreateGroup(String topicId, boolean success);

        void onHandleQueryGroupInfo(String topicId, boolean success);

        void onHandleQueryGroupsOfAccount(String account, boolean success);

        void onHandleJoinGroup(String topicId, boolean success);

        void onHandleQuitGroup(String topicId, boolean success);

        void onHandleKickGroup(String topicId, boolean success);

        void onHandleUpdateGroup(String topicId, boolean success);

        void onHandleDismissGroup(String topicId, boolean success);

        void onHandleQueryUnlimitedGroups(String account, boolean success);

        void onHandleJoinUnlimitedGroup(long topicId, int code, String msg);

        void onHandleQuitUnlimitedGroup(long topicId, int code, String msg);

        void onHandleDismissUnlimitedGroup(String topicId, boolean success);

        void onHandleQueryUnlimitedGroupMembers(String topicId, boolean success);

        void onHandleQueryUnlimitedGroupOnlineUsers(String topicId, boolean success);

        void onHandlePullP2PHistory(String account, boolean success);

        void onHandlePullP2THistory(String topicId, boolean success);

        void onPullNotification();
    }
}
