// Stand-in for LQR emoji's com.lqr.emoji.LQREmotionKit: keeps the app's context and image loader.
package com.lqr.emoji;

import android.content.Context;

public class LQREmotionKit {
    private static Context context;
    private static IImageLoader imageLoader;

    public static void init(Context context, IImageLoader imageLoader) {
        LQREmotionKit.context = context.getApplicationContext();
        LQREmotionKit.imageLoader = imageLoader;
    }
}
