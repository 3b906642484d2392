// Stand-in for ImageWatcher's com.github.ielse.imagewatcher.Utils: the status bar's height.
package com.github.ielse.imagewatcher;

import android.content.Context;

public class Utils {
    public static int calcStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
