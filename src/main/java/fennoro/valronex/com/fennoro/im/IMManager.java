/*
 * Sets up the IM client through one eager instance shared by the whole process. init registers the
 * custom message classes and creates the receive listener, then connects at once when a stored
 * token exists. connect can also be called later with the token from a fresh login. Connection
 * outcomes are only written to the debug log, so a caller of connect gets no success or failure
 * signal back.
 */
package fennoro.valronex.com.fennoro.im;

import android.content.Context;
import android.text.TextUtils;

import com.valronex.chat.bean.message.AddFriendMessage;
import com.valronex.chat.bean.message.BusinessCardMessage;
import com.valronex.chat.bean.message.CustomPublicMessage;
import com.valronex.chat.bean.message.CustomUserMessage;
import com.valronex.chat.bean.message.GodCommentMessage;
import com.valronex.chat.bean.message.LinkMessage;
import com.valronex.chat.bean.message.PlaceMessage;
import com.valronex.chat.bean.message.RedPacketMessage;
import com.valronex.chat.bean.message.SecretMessage;
import com.valronex.chat.bean.message.ServiceMessage;
import com.valronex.chat.bean.message.TipsMessage;
import com.valronex.common.utils.LogUtils;
import com.valronex.common.utils.UserUtils;

import fennoro.valronex.com.fennoro.im.listener.MyReceiveMessageListener;

import io.rong.imlib.RongIMClient;

/**
 * 融云: initialises the IM client and connects it with the user's IM token.
 */
public class IMManager {
    private static final String TAG = "IMManager";
    /**
     * Created when the class loads, so getInstance needs no locking and every caller gets the same
     * object.
     */
    private static final IMManager INSTANCE = new IMManager();
    private IMManager() {
    }

    public static IMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the app's own message types, so that the client decodes them when they arrive.
     */
    public void init(Context context) {
        RongIMClient.registerMessageType(ServiceMessage.class);
        RongIMClient.registerMessageType(RedPacketMessage.class);
        RongIMClient.registerMessageType(GodCommentMessage.class);
        RongIMClient.registerMessageType(PlaceMessage.class);
        RongIMClient.registerMessageType(BusinessCardMessage.class);
        RongIMClient.registerMessageType(SecretMessage.class);
        RongIMClient.registerMessageType(LinkMessage.class);
        RongIMClient.registerMessageType(TipsMessage.class);
        RongIMClient.registerMessageType(AddFriendMessage.class);
        RongIMClient.registerMessageType(CustomPublicMessage.class);
        RongIMClient.registerMessageType(CustomUserMessage.class);
        // The new listener is not stored here, so this line has an effect only through what its
        // constructor does.
        new MyReceiveMessageListener();
        // a saved session connects at the start; a fresh login connects on event_chat_login
        if (!TextUtils.isEmpty(UserUtils.getUserToken())) {
            // TextUtils.isEmpty treats null and an empty string alike, so a state with no saved
            // token never tries to connect.
            connect(UserUtils.getUserToken());
        }
    }

    public void connect(String token) {
        // The callback comes back later, on the client's schedule. Each outcome, including a
        // rejected token, is logged under TAG, and nothing is retried.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtils.d(TAG, "token incorrect");
            }

            @Override
            public void onSuccess(String userId) {
                LogUtils.d(TAG, "connected: " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.d(TAG, "connect failed: " + errorCode);
            }
        });
    }
}
