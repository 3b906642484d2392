package fennoro.valronex.com.fennoro.im;

import android.content.Context;

import com.valronex.chat.bean.message.GodCommentMessage;
import com.valronex.chat.bean.message.RedPacketMessage;
import com.valronex.chat.bean.message.ServiceMessage;
import com.valronex.common.utils.LogUtils;

import io.rong.imlib.RongIMClient;

/**
 * 融云: initialises the IM client and connects it with the user's IM token.
 */
public class IMManager {
    private static final String TAG = "IMManager";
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
    }

    public void connect(String token) {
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
