/*
 * Gates comment actions on a saved profile: when neither the name nor the image is set, it opens
 * the inform screen and returns false.
 */
package com.valronex.comment.mvp.model;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.common.utils.UserUtils;

public class BaseInterceptMode {
    public boolean isRegister() {
        if (TextUtils.isEmpty(UserUtils.getGodCommentName()) && TextUtils.isEmpty(UserUtils.getGodCommentImgurl())) {
            ARouter.getInstance().build("/comment/activity/inform").navigation();
            return false;
        }
        return true;
    }
}
