// Stand-in for the Yidian news SDK's com.yidian.newssdk.NewsFeedsSDK (a content-service stand-in): the
// news service can't be had here; the builder keeps the app's id, key and context for the feed.
package com.yidian.newssdk;

import android.content.Context;

public class NewsFeedsSDK {
    private static NewsFeedsSDK instance;

    private final String appId;
    private final String appKey;
    private final Context context;
    private final boolean debug;

    private NewsFeedsSDK(Builder b) {
        appId = b.appId;
        appKey = b.appKey;
        context = b.context;
        debug = b.debug;
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private Context context;
        private boolean debug;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebugEnabled(boolean debug) {
            this.debug = debug;
            return this;
        }

        public NewsFeedsSDK build() {
            instance = new NewsFeedsSDK(this);
            return instance;
        }
    }
}
