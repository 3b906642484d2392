package com.valronex.common.utils;

import android.content.res.Resources;

import com.valronex.common.base.BaseApplication;

/**
 * The height of the navigation bar in px, 0 when there is none.
 */
public class NavgationbarUtils {

    public static int getNavigationBarHeight() {
        Resources res = BaseApplication.app.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
