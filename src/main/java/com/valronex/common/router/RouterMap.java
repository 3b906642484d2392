/*
 * Central table of ARouter path strings, shared so that the module that registers a page or
 * service and any module that navigates to it agree on one constant. Each path has at least two
 * segments, and ARouter takes the first segment as the route group, so "/chat/..." entries fall in
 * group chat and "/mine1/..." entries fall in group mine1. AppManager reads several of these paths
 * to pick a profile, login, binding or main screen.
 */
package com.valronex.common.router;

/**
 * Holds only constants, and changing a value breaks navigation unless the matching route
 * registration changes with it.
 */
public class RouterMap {

    // 群聊 apk路径
    // 消息
    public static final String CHAT_MAIN = "/chat/fragment/main";//主要页面
    public static final String CHAT_CONVERSATION = "/chat/fragment/conversation";//会话列表
    public static final String CHAT_SINGLECHATACTIVITY = "/chat/activity/SingleChatActivity";//单聊页面
    public static final String CHAT_OWN_DETAILED = "/chat/owndetailed";//自己详细
    public static final String CHAT_PERSONAL_DETAILED = "/chat/personaldetailed";//朋友详细
    public static final String CHAT_STRANGER = "/chat/Stranger";//陌生人详细
    /**
     * AppManager opens this path for a user found in the local friend store, passing the id and
     * type 1, and also a groupId when called from a group.
     */
    public static final String CHAT_QUICKPERSONAL_DETAIL = "/chat/quickpersonaldetail"; //群用户详细
    public static final String CHAT_NAVIGATION_LOCATION = "/chat/NavigationLocation";//地图具体
    public static final String CHAT_SEND_MESSAGE = "/chat/sendMessage"; //转发消息
    public static final String CHAT_RED_RECORD = "/chat/redRecord";//红包记录
    public static final String CHAT_ACTIVITY_QRCODE = "/chat/activity/Qrcode";//二维码扫描监听
    public static final String CHAT_ACTIVITY_MY_QRCODE = "/chat/activity/MyQrcode";//我的二维码
    public static final String CHAT_ACTIVITY_GOD_SELECT = "/chat/activity/godSelect";//神选页面

    // 朋友圈
    public static final String DYNAMIC_FRIEND_CIRCLE = "/dynamic/activity/friendcircle";//朋友圈
    /**
     * This entry and the friend-circle entry above sit under the friend-circle heading, but their
     * first segment puts them in the dynamic group.
     */
    public static final String DYNAMIC_HOME = "/dynamic/activity/home"; //动态

    // 评论
    public static final String COMMENT_HOME = "/comment/activity/home";//评论我的
    public static final String COMMENT_DETAILS = "/comment/activity/details";//评论我的详情
    public static final String COMMENT_US = "/comment/activity/us";//关于我们

    // 消息面板
    public static final String COMMENT_COMMENT = "/comment/fragment/comment";//评论我的
    public static final String COMMENT_INFORM = "/comment/activity/inform";//举报

    public static final String COMMENT_PERSONDETAIL_DETAILS = "/comment/activity/persondetail/details";//个人主页_时间轴
    //设备 apk路径
    public static final String EXERCISE_HOME = "/exercise/activity/home"; //健身范
    public static final String EXERCISE_DETAILS = "/exercise/activity/details";//健身详情
    public static final String EXERCISE_MANAGER = "/exercise/activity/manager";//管理健身商品
    public static final String EXERCISE_EXERCISE = "/exercise/fragment/exercise";//健身主页

    // 天地 apk路径
    public static final String HORIZON_HOME = "/horizon/activity/home"; //视频和文章
    public static final String HORIZON_HORIZON = "/horizon/fragment/horizon"; //主要

    // 动态 apk路径
    public static final String DYNAMIC_DYNAMIC = "/dynamic/fragment/dynamic";//动态主页
    public static final String DYNAMIC_ACTIVITY_DYNAMIC = "/dynamic/activity/dynamic";//动态
    // 个人Tab apk路径
    public static final String MINE_MAIN = "/mine1/fragment/main";//主页
    public static final String MINE_ACTIVITY_INFORMATION = "/mine1/activity/information";//我的资料
    /**
     * AppManager.startMain sends the user here whenever the stored token is null or empty.
     */
    public static final String MINE_ACTIVITY_LOGIN = "/mine1/activity/login";//登录
    public static final String MINE_ACTIVITY_BINDING = "/mine1/activity/binding";//绑定
    public static final String MINE_ACTIVITY_SET_PASSWORD = "/mine1/activity/setPassword";//设置密码
    public static final String MINE_ACTIVITY_AUTHORIZATIONACTIVITY = "/mine1/activity/AuthorizationActivity";//快讯授权

    /**
     * Unlike the other entries, these two values name implementation classes rather than activity
     * or fragment paths.
     */
    public static final String ROUTER_SERVICE_DRAWER = "/mine/DrawerServiceImpl";//抽屉服务
    public static final String ROUTER_SERVICE_CONVERSATION = "/chat/ConversationServiceImpl";

    /**
     * startMain reaches this only when both a token and a phone number are stored.
     */
    public static final String APP_ACTIVITY_MAIN = "/app/activity/main";//Main界面
}
