/*
 * Holds the server addresses the app sends its requests to, one public static String per action,
 * grouped by feature (groups, circle posts, login, material library, payments, activities, god
 * comments and attention, group management and settings). Each value is built once, when the class
 * is first loaded, by appending a fixed relative path to the base returned by BaseUrl.getURL(). A
 * later change to what getURL returns does not reach these fields unless they are reassigned,
 * since the fields are not final. The paths have no leading slash, so the base has to end with one
 * for the addresses to be well formed. The first path segment selects the backend service (user/,
 * sms/, pay/, sso/, mail/, file/). Some fields share a path: MOBILE_VERIFY_CODE and VERIFY_CODE
 * both point at sms/common/getMobileVerifyCode, and UPDATE_USER and UP_DATE_USER both point at
 * user/appRequest/user/updateUser.
 */
package com.valronex.common.http.bean;

/**
 * 网址
 */

public class Urls {

    /**
     * Unlike the other fields, this is a prefix rather than a full endpoint: it ends in a slash so
     * a relative file path can be appended directly. For example, appending "a.png" gives the base
     * followed by "file/a.png".
     */
    public static String FILE_HEAD = BaseUrl.getURL() + "file/";
    //    文件上传
    public static String UPLOAD = BaseUrl.getURL() + "sms/file/upload";

    //    创建群
    public static String CREATE_GROUP = BaseUrl.getURL() + "user/appRequest/group/addGroup";
    //    修改群资料
    public static String UPD_GROUP = BaseUrl.getURL() + "user/appRequest/group/updGroup";


    //    修改备注
    public static String UPD_REMARK = BaseUrl.getURL() + "user/appRequest/group/updRemark";

    //    退出群聊
    public static String EXIT_GROUP = BaseUrl.getURL() + "user/appRequest/group/exitGroup";
    //    踢出群
    public static String OUT_GROUP = BaseUrl.getURL() + "user/appRequest/group/outGroup";
    //    邀请好友入群
    public static String INVITE_GROUP = BaseUrl.getURL() + "user/appRequest/group/inviteGroup";
    //    好友
    public static String QUERY_FRIEND = BaseUrl.getURL() + "user/appRequest/user/findFrendlist";

    //    查询群详情
    public static String GET_GROUP = BaseUrl.getURL() + "user/appRequest/group/getGroup";
    //    查询我的群
    public static String SEL_GROUP = BaseUrl.getURL() + "user/appRequest/group/selGroup";
    //    查询群成员
    public static String GET_GROUP_USER = BaseUrl.getURL() + "user/appRequest/group/getGroupUser";
    //查询批量群成员
    public static String GET_BATH_GROUP_USER = BaseUrl.getURL() + "user/appRequest/group/getBathGroupUser";
    //删除用户check
    public static String DEL_USER_CHECK = BaseUrl.getURL() + "user/appRequest/user/delUserCheck";
    //修改用户资料
    public static String UPDATE_USER = BaseUrl.getURL() + "user/appRequest/user/updateUser";


    //获取手机验证码
    public static String MOBILE_VERIFY_CODE = BaseUrl.getURL() + "sms/common/getMobileVerifyCode";
    //    注销
    public static String DEL_USER = BaseUrl.getURL() + "user/appRequest/user/delUser";

    //获取七牛token
    public static String QIUNIU_TOKEN = BaseUrl.getURL() + "sms/file/qiniu/token";

    //  意见反馈
    public static String FEEBACK = BaseUrl.getURL() + "sso/webRequest/feeback/insert";

    //================================= 圈子  =====================================

    //发表圈子信息
    public static String INSET_CIRCLE = BaseUrl.getURL() + "user/appRequest/circle/insetCircle";
    //添加素材库
    public static String ADD_MATERIAL = BaseUrl.getURL() + "user/appRequest/material/addMaterial";
    //添加分享数
    public static String ADD_SHARE_NUM = BaseUrl.getURL() + "user/appRequest/material/addShareNum";
    //修改用户信息
    public static String UP_DATE_USER = BaseUrl.getURL() + "user/appRequest/user/updateUser";

    //添加圈子封面
    public static String INSET_CIRCLE_COVER = BaseUrl.getURL() + "user/appRequest/circle/insetCircleCover";
    //好友和推荐圈子信息
    public static String GET_CIRCLE = BaseUrl.getURL() + "user/appRequest/circle/getCircle";
    //圈子信息&评论点赞&个人详情
    public static String GET_CIRCLE_BY_USER = BaseUrl.getURL() + "user/appRequest/circle/getCircleByUser";
    //删除圈子信息
    public static String DELETE_CIRCLE = BaseUrl.getURL() + "user/appRequest/circle/deleteCircle";
    //添加点赞
    public static String INSERT_FABULOUS = BaseUrl.getURL() + "user/appRequest/fabulous/insertFabulous";
    //添加圈子评论 / 添加圈子二级评论
    public static String INSERT_EVALUATE = BaseUrl.getURL() + "user/appRequest/evaluate/insertEvaluate";
    //删除圈子评论 / 删除二级评论
    public static String DELETE_EVALUATE = BaseUrl.getURL() + "user/appRequest/evaluate/deleteEvaluate";
    //删除黑名单
    public static String DELETE_BLACK_LIST = BaseUrl.getURL() + "user/appRequest/user/deleteBlacklist";
    //查找黑名单
    public static String FIND_BLACK_LIST = BaseUrl.getURL() + "user/appRequest/user/findBlacklist";
    //圈子详情
    public static String GET_CIRCLE_BY_ID = BaseUrl.getURL() + "user/appRequest/circle/getCircleById";

    //==========================================  登录注册、忘记密码 ================================================

    //获取验证码
    public static String VERIFY_CODE = BaseUrl.getURL() + "sms/common/getMobileVerifyCode";
    //用户注册
    public static String REGISTER = BaseUrl.getURL() + "user/appRequest/user/add";
    //用户登陆
    public static String LOGIN = BaseUrl.getURL() + "user/appRequest/user/login";
    //忘记密码
    public static String FORGET_PASSWORD = BaseUrl.getURL() + "user/appRequest/user/forgetPassWord";

    //    ==========================================  素材库  ================================================

    //拿到个人动态
    public static String PERSON_MATERIAL = BaseUrl.getURL() + "user/appRequest/material/getPersonMaterial";
    //删除素材库
    public static String DEL_MATERIAL = BaseUrl.getURL() + "user/appRequest/material/delMaterial";
    //获取素材动态
    public static String GET_MATERIAL = BaseUrl.getURL() + "user/appRequest/material/getMaterial";


    //====================================== 邮币：余额、充值、转赠记录 ==================================

    //邮币-余额
    public static String GET_USER_INFO = BaseUrl.getURL() + "user/appRequest/getUserInfo";
    //红包明细
    public static String GET_RED_PACKET = BaseUrl.getURL() + "pay/getRedPacket";
    //通过id手机号搜索转账联系人
    public static String FIND_NAME_FOR_RELAT = BaseUrl.getURL() + "user/appRequest/user/findByidOrPhoneOrNameForRelation";
    //处理好友申请
    public static String UPD_APPLY_FRIEND = BaseUrl.getURL() + "user/appRequest/user/updApply";

    //====================================== 添加 ==================================
    //添加好友表
    public static String INSERT_FRIEND_LIST = BaseUrl.getURL() + "user/appRequest/user/insertFriendlist";
    //前往添加好友页面查询好友信息
    public static String FIND_FREND_BY_ID = BaseUrl.getURL() + "user/appRequest/user/findFrendById";
    //申请添加好友表
    public static String ADD_APPLY_FRIEND = BaseUrl.getURL() + "user/appRequest/user/addApply";
    //好友信息修改
    public static String UPDATE_FRIEND_LIST = BaseUrl.getURL() + "user/appRequest/user/updateFriendlist";
    //删除好友表/拒绝好友申请使用
    public static String DELETE_FREND_LIST = BaseUrl.getURL() + "user/appRequest/user/deleteFrendlist";
    //添加黑名单
    public static String INSERT_BLACK_LIST = BaseUrl.getURL() + "user/appRequest/user/insertBlacklist";


    //====================================== 通讯录 ==================================
    //删除通讯号码
    public static String DEL_PHONE = BaseUrl.getURL() + "user/appRequest/user/delPhone";
    //通讯号码信息持久化
    public static String ADD_PHONE = BaseUrl.getURL() + "user/appRequest/user/addPhone";


    //    ================================================ 邮箱 ==================================================
//邮箱列表与关系列表
    public static String MAIL_LIST = BaseUrl.getURL() + "mail/appRequest/user/mailListAndRelationJson";
    //转账
    public static String TRANSFER_ACCOUNTS = BaseUrl.getURL() + "pay/appRequest/pay/transferAccounts";
    //提现记录
    public static String GET_FROM_PACKET_LIST = BaseUrl.getURL() + "pay/getFromPacketList";
    //充值记录
    public static String GET_TO_PACKET_LIST = BaseUrl.getURL() + "pay/getToPacketList";
    //充值
    public static String ALIPAY_PACKGE = BaseUrl.getURL() + "pay/appRequest/pay/alipayPackge";
    //添加红包
    public static String INSERT_RED_PACKET = BaseUrl.getURL() + "pay/insertRedPacket";


//    ================================     版本更新    ===============================

    //版本更新
    public static String GET_VERSION = BaseUrl.getURL() + "sso/webRequest/version/getVersion";

    //投诉
    public static String COMPLAINT = BaseUrl.getURL() + "user/appRequest/user/complaint";

    //获取token
    public static String GET_TOKEN = BaseUrl.getURL() + "user/appRequest/getToken";

    //    ==========================================  发起活动用户申请认证身份  ================================

    //添加活动
    public static String ADD_ACTIVITY = BaseUrl.getURL() + "user/appRequest/activity/addActivity";
    //首页-活动列表
    public static String FIND_ACTIVITY_LIST = BaseUrl.getURL() + "user/appRequest/activity/findActivityList";
    //查询活动详情
    public static String FIND_ACTIVITY_BY_ID = BaseUrl.getURL() + "user/appRequest/activity/findActivityById";
    //参加活动
    public static String JOIN_ACTIVITY = BaseUrl.getURL() + "user/appRequest/activity/joinActivity";
    //我的-我的活动-我的邀请
    public static String FIND_MY_ACTIVITY = BaseUrl.getURL() + "user/appRequest/activity/findActivityInvitationList";
    //退出活动
    public static String QUIT_ACTIVITY = BaseUrl.getURL() + "user/appRequest/activity/quitActivity";
    //添加身份认证
    public static String ADD_IDENTITY_NAME = BaseUrl.getURL() + "user/appRequest/addIdentityName";

    //    ==========================================  系统消息开关  ================================

    //查询系统消息
    public static String SELCONFIG = BaseUrl.getURL() + "user/webRequest/config/selConfig";
    //通过id、手机号或昵称查找用户
    public static String FIND_PHONE_OR_NAME = BaseUrl.getURL() + "user/appRequest/user/findByidOrPhoneOrName";
    /*大神评论*/
    //添加大神评论
    public static String INSERT_GOD_COMMENT = BaseUrl.getURL() + "user/appRequest/user/insertGodComment";
    //自己的评论列表/别人的评论列表
    public static String GET_GOD_COMMENT = BaseUrl.getURL() + "user/appRequest/user/getGodComment";
    //点赞/取消点赞
    public static String INSERT_GOD_FABULOUS = BaseUrl.getURL() + "user/appRequest/user/insertGodFabulous";
    //大神文谈一级评论 /大神直聊一级评论
    public static String FIND_GOD_EVALUATE = BaseUrl.getURL() + "user/appRequest/user/findGodEvaluateByGodComId";
    //转发记录 / 取消转发
    public static String INSERT_FORWARD = BaseUrl.getURL() + "user/appRequest/user/insertForward";
    //发表大神文谈评论
    public static String INSERT_GOD_EVALUATE = BaseUrl.getURL() + "user/appRequest/user/insertGodEvaluate";
    //大神文谈/文谈话题
    public static String FIND_GOD_USER = BaseUrl.getURL() + "user/appRequest/user/findGodCommentByUserId";
    //大神二级评论显示
    public static String CHILDREN_EVALUATE_BY_EID = BaseUrl.getURL() + "user/appRequest/user/findChildrenEvaluateByEid";
    //删除一级评论
    public static String UPDATE_GOD_EVALUATE = BaseUrl.getURL() + "user/appRequest/user/updateGodEvaluate";
    //删除一级评论数量减一
    public static String UPDATE_GOD_COMMENT = BaseUrl.getURL() + "user/appRequest/user/updateGodComment";
    //根据id查看大神文谈详情
    public static String GOD_COMMENT_ID = BaseUrl.getURL() + "user/appRequest/user/selectGodCommentById";


    //随机昵称
    public static String RANDOM_USER_NAME = BaseUrl.getURL() + "user/appRequest/user/randomUserName";

    /*===========================================  关键词屏蔽  ================================================*/
    //关键词过滤添加
    public static String INSET_CIRCLE_FILTER = BaseUrl.getURL() + "user/appRequest/circle/insetCircleFilter";
    //关键词过滤删除
    public static String DELETE_CIRCLE_FILTER = BaseUrl.getURL() + "user/appRequest/circle/deleteCircleFilter";
    //关键词过滤查询
    public static String SELECT_CIRCLE_FILTER = BaseUrl.getURL() + "user/appRequest/circle/selectCircleFilter";

    /*=========================================  圈子点赞评论  ==================================================*/
    //根据圈子id查询圈子的点赞列表
    public static String GOD_GETFABULOUSLIST = BaseUrl.getURL() + "user/appRequest/god/getFabulousList";
    //根据圈子id查询圈子的评论列表
    public static String GOD_GETEVALLIST = BaseUrl.getURL() + "user/appRequest/god/getEvalList";

    /*=========================================  关注通知  ==================================================*/
    //关注列表信息
    public static String GET_ATTETNION_LIST = BaseUrl.getURL() + "user/appRequest/god/getAttetnionList";
    //关注大神评论信息
    public static String GET_GOD_COMMENT_ATTENTION = BaseUrl.getURL() + "user/appRequest/god/getGodCommentAttention";
    //获取直播和直聊动态
    public static String SELECT_GOD_ATTENTION_BY_USERID = BaseUrl.getURL() + "user/appRequest/god/selectGodAttentionByUserId";
    //关注大神
    public static String INSERT_GOD_ATTENTION = BaseUrl.getURL() + "user/appRequest/god/insertGodAttention";
    //取消关注
    public static String DELETE_GOD_ATTENTION = BaseUrl.getURL() + "user/appRequest/god/deleteGodAttention";
    //查看大神详情
    public static String FIND_GODUSER_DETAIL = BaseUrl.getURL() + "user/appRequest/user/findGodUserDetail";
    //查看大神所有评论
    public static String FIND_GOD_USER_GOD_COMMENT = BaseUrl.getURL() + "user/appRequest/user/findGodUserGodComment";
    //推荐大神关注列表
    public static String GET_GOD_RECOMMEND_ATTENTION = BaseUrl.getURL() + "user/appRequest/god/getGodRecommendAttention";
    //大神搜索
    public static String FIND_SEARCH = BaseUrl.getURL() + "user/appRequest/user/findSearch";
    //查看普通用户详情
    public static String FIND_GOD_US_DETAIL = BaseUrl.getURL() + "user/appRequest/user/findGodUsDetail";
    //查看普通用户所有评论
    public static String FIND_GOD_US_GOD_COMMENT = BaseUrl.getURL() + "user/appRequest/user/findGodUsGodComment";

    //获取大神视频
    public static String GET_GOD_VIDEO = BaseUrl.getURL() + "user/appRequest/user/getGodVideo";


    /**
     * 添加群管理员
     */
    public static String ADD_GROUP_MANAGER = BaseUrl.getURL() + "user/appRequest/group/addGroupManager";
    /**
     * 删除群管理员
     */
    public static String DEL_GROUP_MANAGER = BaseUrl.getURL() + "user/appRequest/group/delGroupManager";

    /**
     * 群主转让
     */
    public static String TRANSFER_GROUP = BaseUrl.getURL() + "user/appRequest/group/transferGroup";


    /**
     * 入群确认方式	修改
     */
    public static String UPDATE_INVATE_TYPE = BaseUrl.getURL() + "user/appRequest/group/updateInvateType";

    /**
     * 群成员名片开关	修改
     */
    public static String UPDATE_CARD_TYPE = BaseUrl.getURL() + "user/appRequest/group/updateCardType";

    /**
     * 查询群标签
     */
    public static String GET_GROUP_TAG = BaseUrl.getURL() + "user/appRequest/group/getGroupTag";
    /**
     * 删除群标签
     */
    public static String DEL_GROUP_TAG = BaseUrl.getURL() + "user/appRequest/group/delGroupTag";
    /**
     * 添加群标签
     */
    public static String ADD_GROUP_TAG = BaseUrl.getURL() + "user/appRequest/group/addGroupTag";

    /**
     * 查询群成员名片
     */
    public static String GET_GROUP_USER_CARD = BaseUrl.getURL() + "user/appRequest/group/getGroupUserCard";

    /**
     * 修改名片详情
     */
    public static String GET_GROUP_USER_CARD_DETAIL = BaseUrl.getURL() + "user/appRequest/group/getGroupUserCardDetail";

    /**
     * 查看名片详情
     */
    public static String GET_GROUP_US_CARD_DETAIL = BaseUrl.getURL() + "user/appRequest/group/getGroupUsCardDetail";

    /**
     * 查询群通知
     */
    public static String GET_NOTICE = BaseUrl.getURL() + "user/appRequest/group/getNotice";
    /**
     * 删除群通知
     */
    public static String DEL_NOTICE = BaseUrl.getURL() + "user/appRequest/group/delNotice";
    /**
     * 添加群通知
     */
    public static String ADD_NOTICE = BaseUrl.getURL() + "user/appRequest/group/addNotice";

    /**
     * 查询群管理员
     */
    public static String GET_GROUP_MANAGER = BaseUrl.getURL() + "user/appRequest/group/getGroupManager";
    /**
     * 保存群名片
     */
    public static String SAVE_GROUP_CARD = BaseUrl.getURL() + "user/appRequest/group/saveGroupCard";


    /**
     * 受邀方确认加入
     */
    public static String INVATE_GROUP_APPLE = BaseUrl.getURL() + "user/appRequest/group/invateGroupApple";

    /**
     * 申请入群
     */
    public static String ADD_GROUP_APPLE = BaseUrl.getURL() + "user/appRequest/group/addGroupApple";

    /**
     * 群主群管处理申请入群,群通知
     */
    public static String DEAL_GROUP_APPLE = BaseUrl.getURL() + "user/appRequest/group/dealGroupApple";

    /**
     * 修改聊天背景
     */
    public static String UPD_CHAT_PAGE = BaseUrl.getURL() + "user/appRequest/userSetting/updChatPage";

    /**
     * 查询设置
     */
    public static String GET_USER_SETTING = BaseUrl.getURL() + "user/appRequest/userSetting/getUserSetting";
}
