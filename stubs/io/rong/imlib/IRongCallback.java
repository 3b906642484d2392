// Stand-in for the Rong IM client library's io.rong.imlib.IRongCallback: the send callbacks and the
// uploader through which the app reports a media upload to the client.
package io.rong.imlib;

import android.net.Uri;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message has its local id and is stored, still sending. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallbackWithUploader {
        /** The message is stored; the app uploads its media and reports through the uploader. */
        void onAttached(Message message, MediaMessageUploader uploader);

        void onProgress(Message message, int progress);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onCanceled(Message message);
    }

    /** success(url) sets the media URL on the content and sends the message; error() marks it failed. */
    class MediaMessageUploader {
        private final Message message;
        private final ISendMediaMessageCallbackWithUploader callback;

        public MediaMessageUploader(Message message, String pushContent, String pushData,
                                    ISendMediaMessageCallbackWithUploader callback) {
            this.message = message;
            this.callback = callback;
        }

        public void update(int progress) {
            RongIMClient.onMain(() -> callback.onProgress(message, progress));
        }

        public void success(Uri uri) {
            RongIMClient.getInstance().uploaded(message, uri, callback);
        }

        public void error() {
            RongIMClient.getInstance().failed(message, RongIMClient.ErrorCode.RC_MSG_SEND_FAIL, callback);
        }
    }
}
