/*
 * Keeps the signed-in user's profile and session in shared preferences under the key constants
 * below, and ties login and logout to the rest of the app. saveLogin copies a login response into
 * those keys, signs the analytics profile in and posts event_chat_login on RxBus. clearLogin
 * removes the keys, drops the Authorization header from OkGo's common headers, signs the profile
 * off, posts event_chat_exit_login and empties the friend, group, group-member and OkGo cache
 * stores. The single-key getters and setters all use BaseApplication.app as context. Most go
 * through AbSharedUtil, while a few read the default preferences directly with an empty-string
 * default.
 */
package com.valronex.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.valronex.common.base.BaseApplication;
import com.valronex.common.bean.LoginBean;
import com.valronex.common.bean.RxbusBean;
import com.valronex.common.db.FriendManager;
import com.valronex.common.db.GroupManager;
import com.valronex.common.db.GroupmemberManager;
import com.luck.picture.lib.rxbus2.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.CacheManager;
import com.umeng.analytics.MobclickAgent;

public class UserUtils {

    /**
     * The boolean under this key is the logged-in flag. saveLogin sets it true, clearLogin removes
     * it and getIsIsLogined reads it with false as the default.
     */
    public static final String SHOW_LOGIN_PAGE = "show_guide_page";

    /**
     * saveLogin always writes the phone number here, even when it is empty. USER_TELPHONE gets the
     * number only when StringUtil.isNull says it is present.
     */
    public static final String USER_ACCOUNT = "user_account";
    public static final String USER_PWD = "user_pwd";

    public static final String USER_TOKEN = "user_token";

    /**
     * Holds a second token from the login response, separate from USER_TOKEN. When clearLogin
     * drops this key, it also removes the Authorization header from OkGo's common headers.
     */
    public static final String USER_AUTHORIZATION = "user_authorization";

    public static final String USER_TELPHONE = "user_telphone";

    public static final String USER_CIRCLE_TOP_IMAGE = "user_circle_top_image";

    public static final String USER_ID = "user_id";

    //方圈大神评论
    public static final String GOD_COMMENT_NAME = "god_comment_name";

    public static final String GOD_COMMENT_IMGURL = "god_comment_imgurl";

    //实名认证状态
    public static final String USER_REAL_NAME = "user_real_name";

    public static final String USER_HEADER_IMAGE = "user_header_image";

    public static final String USER_NAME = "user_name";

    public static final String USER_QR_CODE = "user_qr_code";

    //个性签名
    public static final String USER_AUTOGRAPH = "user_autograph";

    //性别
    public static final String USER_SEX = "user_sex";

    //默认区号
    public static final String USER_AREA_CODE = "user_area";

    //支付宝uid
    public static final String ALIPAY_PAYEE_USER_ID = "alipay_payee_user_id";
    //添加好友 提示音
    public static final String USER_NOTICE_ADD_FRIEND = "user_notice_add_friend";
    /**
     * Key of the phone-number history kept through SaveListUtil. clearLogin never removes it, so
     * earlier numbers survive logout.
     */
    public static final String USER_HISTORY_NAME = "user_history_name";

    /**
     * Used only by the QR code, sex, area code and signature accessors, which read this store
     * directly with "" as the default.
     */
    private static SharedPreferences getPreference(Context context) {
        SharedPreferences preferences = AbSharedUtil.getDefaultSharedPreferences(context);
        return preferences;
    }

    /**
     * userVO must not be null, since its user name is logged before anything is stored. The RxBus
     * login event is posted only after every value has been written.
     */
    public static void saveLogin(Context context, LoginBean.DataBean.UserVOBean userVO) {
        Log.d("tag123", "saveLogin: " + userVO.getUserName());
        //为登录做设置
        AbSharedUtil.putBoolean(context, SHOW_LOGIN_PAGE, true);
        //记录登录成功的用户名
        AbSharedUtil.putString(context, USER_ACCOUNT, userVO.getPhone());
        //记录是否已设置密码
        AbSharedUtil.putString(context, USER_PWD, passwordMark(userVO.getPassword()));
        //设置Token
        AbSharedUtil.putString(context, USER_TOKEN, userVO.getToken());
        AbSharedUtil.putString(context, USER_AUTHORIZATION, userVO.getFennoroToken()); //设置头部
        AbSharedUtil.putBoolean(context, USER_REAL_NAME, !TextUtils.isEmpty(userVO.getTrueName()));
        AbSharedUtil.putString(context, USER_ID, userVO.getId());

        // Registers the user id with the analytics SDK. clearLogin ends this with
        // onProfileSignOff.
        MobclickAgent.onProfileSignIn(userVO.getId());
        AbSharedUtil.putString(context, USER_HEADER_IMAGE, userVO.getHeaderImgUrl());
        AbSharedUtil.putString(context, USER_NAME, userVO.getUserName());
        // The QR content is a fixed prefix with the user id appended after "user=", e.g. id 42
        // ends in ?user=42.
        AbSharedUtil.putString(context, USER_QR_CODE, "fennoro://user/qr?user=" + userVO.getId());
        AbSharedUtil.putString(context, USER_AUTOGRAPH, userVO.getUserTag());
        AbSharedUtil.putString(context, USER_SEX, userVO.getSex());
        AbSharedUtil.putString(context, USER_AREA_CODE, userVO.getAreaCode());
        // A null payee id is written as an empty string.
        AbSharedUtil.putString(context, ALIPAY_PAYEE_USER_ID, userVO.getAlipayPayeeUserId() == null ? "" : userVO.getAlipayPayeeUserId());
        if (!StringUtil.isNull(userVO.getPhone())) {
            AbSharedUtil.putString(context, USER_TELPHONE, userVO.getPhone());
            // Also adds the number to the USER_HISTORY_NAME list. setUserTelPhone does the same.
            SaveListUtil.saveHistoryUser(context, userVO.getPhone(), USER_HISTORY_NAME, 3);
        }
        AbSharedUtil.putString(context, GOD_COMMENT_NAME, userVO.getGodCommentName());
        AbSharedUtil.putString(context, GOD_COMMENT_IMGURL, userVO.getGodCommentImgUrl());

        RxBus.getDefault().post(new RxbusBean("event_chat_login"));
    }

    /**
     * The exit event is posted after the session keys and the Authorization header are gone. The
     * friend, group and group-member rows, the OkGo cache and the two comment keys are cleared
     * only after the event is posted.
     */
    public static void clearLogin(Context context) {
        AbSharedUtil.remove(context, SHOW_LOGIN_PAGE);
        AbSharedUtil.remove(context, USER_ACCOUNT);
        AbSharedUtil.remove(context, USER_PWD);
        AbSharedUtil.remove(context, USER_TOKEN);
        AbSharedUtil.remove(context, USER_AUTHORIZATION);
        // Removes the header from OkGo's shared defaults so later requests no longer send it.
        OkGo.getInstance().getCommonHeaders().remove("Authorization");
        AbSharedUtil.remove(context, USER_TOKEN);
        AbSharedUtil.remove(context, USER_ID);
        MobclickAgent.onProfileSignOff();
        AbSharedUtil.remove(context, USER_TELPHONE);
        AbSharedUtil.remove(context, USER_HEADER_IMAGE);
        AbSharedUtil.remove(context, USER_NAME);
        AbSharedUtil.remove(context, USER_QR_CODE);
        AbSharedUtil.remove(context, USER_AUTOGRAPH);
        AbSharedUtil.remove(context, USER_SEX);
        AbSharedUtil.remove(context, USER_AREA_CODE);
        AbSharedUtil.remove(context, ALIPAY_PAYEE_USER_ID);
        AbSharedUtil.remove(context, USER_NOTICE_ADD_FRIEND);
        AbSharedUtil.remove(context, USER_REAL_NAME);
        AbSharedUtil.remove(context, USER_CIRCLE_TOP_IMAGE);

        RxBus.getDefault().post(new RxbusBean("event_chat_exit_login"));
        FriendManager.getInstance().deleteUserAll();
        GroupmemberManager.getInstance().deleteUserAll();
        GroupManager.getInstance().deleteUserAll();
        CacheManager.getInstance().clear();
        AbSharedUtil.remove(context, GOD_COMMENT_NAME);
        AbSharedUtil.remove(context, GOD_COMMENT_IMGURL);
    }

    /**
     * 方圈大神评论获取
     */
    public static String getGodCommentName() {
        return AbSharedUtil.getString(BaseApplication.app, GOD_COMMENT_NAME);
    }

    /**
     * 方圈大神评论设置
     */
    public static void setGodCommentName(String godCommentName) {
        AbSharedUtil.putString(BaseApplication.app, GOD_COMMENT_NAME, godCommentName);
    }

    /**
     * 方圈大神评论获取
     */
    public static String getGodCommentImgurl() {
        return AbSharedUtil.getString(BaseApplication.app, GOD_COMMENT_IMGURL);
    }

    /**
     * 方圈大神评论设置
     */
    public static void setGodCommentImgurl(String godCommentImgurl) {
        AbSharedUtil.putString(BaseApplication.app, GOD_COMMENT_IMGURL, godCommentImgurl);
    }

    /**
     * 支付宝uid
     */
    public static String getAlipayPayeeUserId() {
        return AbSharedUtil.getString(BaseApplication.app, ALIPAY_PAYEE_USER_ID);
    }

    /**
     * 支付宝uid
     */
    public static void setAlipayPayeeUserId(String alipayPayeeUserId) {
        AbSharedUtil.putString(BaseApplication.app, ALIPAY_PAYEE_USER_ID, alipayPayeeUserId);
    }

    /**
     * Only saveLogin writes this key and only clearLogin removes it, so the result is true from a
     * saveLogin until the next clearLogin. It is false while the key is absent.
     */
    public static boolean getIsIsLogined() {
        return AbSharedUtil.getBoolean(BaseApplication.app, SHOW_LOGIN_PAGE, false);
    }

    /**
     * The stored value depends only on whether pwd is empty, e.g. "abc" is kept as "1", and null
     * or "" as "".
     */
    public static void setUserPwd(String pwd) {
        AbSharedUtil.putString(BaseApplication.app, USER_PWD, passwordMark(pwd));
    }

    /**
     * What USER_PWD keeps: "1" when a password is set, else "". The password itself is never
     * stored; the red dots only ask whether one is set.
     */
    private static String passwordMark(String pwd) {
        return TextUtils.isEmpty(pwd) ? "" : "1";
    }

    public static String getUserPwd() {
        return AbSharedUtil.getString(BaseApplication.app, USER_PWD);
    }

    /**
     * 社区模块用户ID
     */
    public static String getUserId() {
        return AbSharedUtil.getString(BaseApplication.app, USER_ID);
    }

    /**
     * 社区圈子头图
     */
    public static String getUserCircleImage() {
        return AbSharedUtil.getString(BaseApplication.app, USER_CIRCLE_TOP_IMAGE);
    }

    /**
     * 社区圈子头图
     */
    public static void setUserCircleImage(String url) {
        AbSharedUtil.putString(BaseApplication.app, USER_CIRCLE_TOP_IMAGE, url);
    }

    /**
     * 获取用户Token
     */
    public static String getUserToken() {
        return AbSharedUtil.getString(BaseApplication.app, USER_TOKEN);
    }

    public static void setUserToken(String token) {
        AbSharedUtil.putString(BaseApplication.app, USER_TOKEN, token);
    }

    public static boolean getUserRealName() {
        return AbSharedUtil.getBoolean(BaseApplication.app, USER_REAL_NAME, false);
    }

    /**
     * Overwrites the value that saveLogin derived from the true name.
     */
    public static void setUserRealName(boolean userRealName) {
        AbSharedUtil.putBoolean(BaseApplication.app, USER_REAL_NAME, userRealName);
    }

    /**
     * 获取用户登录之后的令牌
     */
    public static String getUserAuthorization() {
        return AbSharedUtil.getString(BaseApplication.app, USER_AUTHORIZATION);
    }

    /**
     * 获取本地手机号码
     */
    public static String getUserTelPhone() {
        return AbSharedUtil.getString(BaseApplication.app, USER_TELPHONE);
    }

    /**
     * 设置本地手机号码
     */
    public static void setUserTelPhone(String num) {
        // Writes the number and adds it to the history list, like the phone step in saveLogin, but
        // without the StringUtil.isNull check used there.
        AbSharedUtil.putString(BaseApplication.app, USER_TELPHONE, num);
        SaveListUtil.saveHistoryUser(BaseApplication.app, num, USER_HISTORY_NAME, 3);
    }

    /**
     * 设置用户头像
     */
    public static void setUserHeadImage(String imgUrl) {
        AbSharedUtil.putString(BaseApplication.app, USER_HEADER_IMAGE, imgUrl);
    }

    /**
     * 获取用户头像
     */
    public static String getUserHeadImage() {
        return AbSharedUtil.getString(BaseApplication.app, USER_HEADER_IMAGE);
    }

    /**
     * 设置用户名字
     */
    public static void setUserName(String userName) {
        AbSharedUtil.putString(BaseApplication.app, USER_NAME, userName);
    }

    /**
     * 获取用户名字
     */
    public static String getUserName() {
        return AbSharedUtil.getString(BaseApplication.app, USER_NAME);
    }

    /**
     * 用户的二维码地址
     */
    public static String getUserQRCodePath() {
        // Reads the default preferences directly, so it returns "" before the first login and
        // after clearLogin.
        SharedPreferences preferences = getPreference(BaseApplication.app);
        return preferences.getString(USER_QR_CODE, "");
    }

    /**
     * 设置用户性别
     */
    public static void setUserSex(String userSex) {
        SharedPreferences preferences = getPreference(BaseApplication.app);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously and blocks the calling thread until the change is persisted.
        editor.putString(USER_SEX, userSex).commit();
    }

    /**
     * 用户的性别
     */
    public static String getUserSex() {
        SharedPreferences preferences = getPreference(BaseApplication.app);
        return preferences.getString(USER_SEX, "");
    }

    /**
     * 默认区号
     */
    public static String getAreaCode() {
        SharedPreferences preferences = getPreference(BaseApplication.app);
        return preferences.getString(USER_AREA_CODE, "");
    }

    /**
     * 获取个性签名
     */
    public static String getUserAutograph() {
        SharedPreferences preferences = getPreference(BaseApplication.app);
        return preferences.getString(USER_AUTOGRAPH, "");
    }


    /**
     * 设置添加好友提示音
     */
    public static void setUserAddFriendNotice(boolean notice) {
        // clearLogin removes this flag, so after logout it reads as the false default again.
        AbSharedUtil.putBoolean(BaseApplication.app, USER_NOTICE_ADD_FRIEND, notice);
    }

    public static boolean getUserAddFriendNotice() {
        return AbSharedUtil.getBoolean(BaseApplication.app, USER_NOTICE_ADD_FRIEND, false);
    }

}
