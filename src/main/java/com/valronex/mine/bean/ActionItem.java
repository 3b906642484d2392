/*
 * Title and optional icon for one action entry, built either from raw values or from resource ids.
 */
package com.valronex.mine.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
    public CharSequence mTitle;
    public Drawable mDrawable;

    public ActionItem(CharSequence title) {
        // Title-only items keep a null drawable, so code that draws them must allow for no icon.
        mDrawable = null;
        mTitle = title;
    }

    public ActionItem(Context context, CharSequence title, int resId) {
        mTitle = title;
        // The id is resolved once, through the given Context; an unknown id makes the Resources
        // call throw.
        mDrawable = context.getResources().getDrawable(resId);
    }

    public ActionItem(Context context, int titleId, int drawableId) {
        mTitle = context.getResources().getText(titleId);
        mDrawable = context.getResources().getDrawable(drawableId);
    }

    public ActionItem(Drawable drawable, CharSequence mTitle) {
        this.mDrawable = drawable;
        this.mTitle = mTitle;
    }

    public void setItemTv(CharSequence tv_name) {
        this.mTitle = tv_name;
    }
}
