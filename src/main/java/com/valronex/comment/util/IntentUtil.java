/*
 * Routes to a user's detail page through ARouter. A null id does nothing. The signed-in user's own
 * id opens the own-profile route, and any other id opens the person-detail route with the id
 * passed as the extra "id".
 */
package com.valronex.comment.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valronex.common.utils.StringUtil;
import com.valronex.common.utils.UserUtils;

/**
 *  跳转公共类
 */

public class IntentUtil {

    /**
     * 跳转到内页
     */
    public static void startDetail(String userId){
        if (userId == null) {
            return;
        }
        if (StringUtil.isEquals(userId, UserUtils.getUserId())) {

            ARouter.getInstance()
                   .build("/comment/activity/us")
                   .navigation();
        } else {
            ARouter.getInstance()
                   .build("/comment/activity/persondetail/details")
                   .withString("id", userId)
                   .navigation();
        }
    }
}
