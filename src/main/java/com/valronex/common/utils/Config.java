/*
 * Shared constants and mutable global state: extra keys for intents and routes, refresh mode
 * codes, feature switches, flags, and EventBus tag strings. AppManager passes the ID and TYPE keys
 * with its ARouter navigations, so sender and receiver must use the same constant. EventBus tags
 * match as plain strings, so the value, not the constant name, is what a subscriber must use; for
 * example, EVENT_FRIEND_CIRCLE_COMMENT carries "event_circle_push". The non-final fields are plain
 * static variables with no synchronization.
 */
package com.valronex.common.utils;

import com.valronex.common.bean.LocationBean;

public class Config {

    /**
     * 20 * 1000 * 60 * 60 = 72,000,000, which is 20 hours in milliseconds and well inside int
     * range.
     */
    public static final int QIUNIU_TOKEN_CACHE_TIME = 20 * 1000 * 60 * 60;    //七牛时间缓存时间
    /***********************************静态设置************************************/
    public final static String ID = "id";
    public final static String PATH = "path";
    public final static String URL = "url";
    public final static String TITLE = "title";
    public static final String ACCOUNT = "account";
    public static final String DATA = "data";
    public static final String TYPE = "type";
    public static final String POSITION = "position";
    public static final String SELECT = "select";
    public static final String IMG = "image";
    public static final String USERID = "userId";
    public final static String MODE = "mode";
    /***********************************变量设置************************************/
    public static boolean isRegister = false; //环信注册
    public static boolean isSetClick = false; // 判断是否进去获得定位权限
    public static LocationBean locationBean; // 当前定位
    //---提供以下几种模式---
    public final static int TYPE_PULLREFRESH = 1;         //下拉模式
    public final static int TYPE_UPLOADREFRESH = 2;       //上啦模式
    /***********************************红包功能设置************************************/
    //  定义是否开启红包功能，来接入
    public static int REDPACKET_FUNCTION = 0;// 若想开放红包功能则将整型变 0 改成 1
    /***********************************修改************************************/
    public static boolean isSetPasswordClick = false; // 判断是否进去设置密码
    public static String FLOAT_WINDOW_URL = "";
    /**
     * Only the extra's key; what boolean it carries is decided by the code that puts and reads it.
     */
    public static final String BOOLEAN_INTENT = "boolean_intent";

    // 软键盘高度
    public static final int SHOW_KEYBOARD_HEIGHT = 200;

    // EventBus Tag
    // 单聊和群聊界面
    public static final String EVENT_CHAT_CONVERSATION = "event_chat_conversation";
    // 更新朋友圈
    public static final String EVENT_FRIEND_CIRCLE = "event_friend_circle";
    // 更新自己的资料
    public static final String EVENT_INFORMATION_CHANGE = "event_information";
    // 移除私聊
    public static final String EVENT_UPDATE_PRIVATE = "event_update_private_chat";
    // 移除群
    public static final String EVENT_UPDATE_GROUPS_CHAT = "event_update_groups_chat";
    // 添加和删除好友的通知
    public static final String EVENT_UPDATE_FRIEND = "event_update_friend";
    // 收到和操作别人的好友请求
    public static final String EVENT_UPDATE_FRIEND_APPLAY = "event_update_friend_applay";
    // 自己收到和操作别人的好友请求
    public static final String EVENT_UPDATE_ADD_FRIEND_APPLAY = "event_update_add_friend_applay";
    // 群组变化通知更新
    public static final String EVENT_UPDATE_GROUPS = "event_update_groups";
    // 群组数据更新
    public static final String EVENT_UPDATE_GROUPS_DATA = "event_update_groups_data";
    // 群用户逻辑处理通知
    public static final String EVENT_UPDATE_GROUPS_USER = "event_update_groups_user";
    // 群管理逻辑处理通知
    public static final String EVENT_UPDATE_GROUPS_MANAGER = "event_update_groups_manager";
    // 更新会话列表
    public static final String EVENT_UPDATE_CONVERSATION_LIST = "event_update_conversation_list";
    // 登陆
    public static final String EVENT_LOGIN = "event_chat_login";
    // 退出登陆
    public static final String EVENT_EXIT_LOGIN = "event_chat_exit_login";
    // 群通知返回刷新
    public static final String EVENT_CHAT_GROUP_NOTICE = "event_chat_group_notice";
    // 删除群聊天记录
    public static final String EVENT_DELETE_GROUPS_CHAT = "event_delete_groups_chat";
    // 删除单聊天记录
    public static final String EVENT_DELETE_SINGLE_CHAT = "event_delete_single_chat";

    // 圈子的界面
    public static final String EVENT_FRIEND_CIRCLE_COMMENT = "event_circle_push";
    //圈子刷新
    public static final String EVENT_GOD_PUSH = "event_god_push";
    //圈子关注通知
    public static final String EVENT_GOD_ATTENTNION = "event_god_attentnion";
    //圈子首页头像改变
    public static final String EVENT_GOD_HEAD_CHANGE = "event_god_head_change";
}
