// Stand-in for LQR emoji's com.lqr.emoji.IImageLoader: how the app loads a picture into an ImageView.
package com.lqr.emoji;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
