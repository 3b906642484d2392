/*
 * Builds a Rong UserInfo for the logged-in user from the id, name and head-image string stored in
 * UserUtils, parsing the image string as a Uri.
 */
package com.valronex.chat.utils;

import android.net.Uri;

import com.valronex.common.utils.UserUtils;

import io.rong.imlib.model.UserInfo;

public class UserInfoUtil {
    public static UserInfo getCurrentUserInfo(){
        return new UserInfo(UserUtils.getUserId(), UserUtils.getUserName(), Uri.parse(UserUtils.getUserHeadImage()));
    }
}
