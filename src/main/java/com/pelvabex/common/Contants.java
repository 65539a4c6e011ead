/*
 * Holds the app's fixed strings and codes in one place. These are relative server paths ending in
 * .do, grouped by feature area (account, home, profile, online course, inspection, activity), plus
 * the IM login password, EventBus event codes and page-jump codes. Every member is public static
 * final with a constant value, so Java inlines each one into its callers at compile time, and
 * changing a value means rebuilding those callers.
 */
package com.pelvabex.common;

/**
 * The EventBus codes declared here are 1001, 1002, 1004, 1005 and 1006. 1003 is missing from this
 * list, yet GpsService posts that literal for its area-check result, so a new event code should
 * avoid it. MyPushReceiver posts EVENT_GET_MESSAGE for notifications without extras,
 * EVENT_LIVE_END with a live id, and EVENT_LOGOUT. The page-jump codes sit in a separate 2000
 * range.
 */
public class Contants {

    /********************* 基础******************/
    /********************账号*******************/
    /**
     * 登录
     */
    public static final String URL_LOGIN = "TbMember/memberLogin.do";
    /**
     * 注册发送验证码
     */
    public static final String URL_REGISTER_CODE = "TbMobileCode/sendCode.do";
    /**
     * 人脸首次匹配
     */
    public static final String URL_FACE_FIRST = "TbMember/uploadImgV2.do";
    /**
     * 人脸匹配
     */
    public static final String URL_FACE_MATCH = "TbMember/faceMatchV2.do";

    /********************* 主界面******************/
    //轮播图、广告图列表接口
    public static final String URL_BANNER_OR_IMGLIST = "TbImgs/findImgs.do";
    //行检系统是否正在签到
    public static final String URL_IS_SIGN_IN = "TbCheckInLog/checkInProgress.do";
    //开始签到
    public static final String URL_SIGN_IN = "TbCheckInLog/doCheckIn.do";
    //微直播检测
    public static final String URL_MICROLIVE_CHECK = "TbMemberLive/check.do";
    //聊天界面是否有未读的信息,标题部分
    public static final String URL_MSG_COUNT = "TbMemberMsg/queryUnReadCount.do";
    //通讯录列表
    public static final String URL_CONTACTS = "TbMailList/findContacts.do";

    /********************* 个人中心******************/
    //获取用户详情
    public static final String URL_USER_INFO = "TbMember/fineMine.do";
    //修改用户信息
    public static final String URL_UPDATE_INFO = "TbMember/update.do";
    //修改/上传头像
    public static final String URL_UPDATE_AVATAR = "TbMember/uploadSelfImg.do";
    //阿里云OSS权限
    public static final String URL_OSS = "TbMember/getOssCredentials.do";
    //直播
    public static final String URL_MY_LIVE = "TbMemberLive/listPage.do";
    //课堂
    public static final String URL_MY_CLASS = "TbMemberVideo/listPage.do";
    //查询直播课程时长
    public static final String URL_LOOK_LIVE_TIME = "TbMemberLive/lookLive.do";
    //活动
    public static final String URL_MY_ACTIVE = "TbMemberActive/listPage.do";
    //取消活动
    public static final String URL_CANLOOK_ACTIVITY = "TbMemberActive/cancel.do";
    //自创反馈列表
    public static final String URL_SELF_CREATING_ACTIVITY = "TbSelfSupport/listPage.do";
    //取消讲座
    public static final String URL_LECTURE_CANCLE = "TbMemberLecture/cancel.do";


    /********************** 网课 *********************/
    //课程学习记录
    public static final String URL_EDU_HISTORY = "TbMemberVideo/queryStudyInfo.do";


    /********************** 行检 *********************/
    //查询签到记录
    public static final String URL_SIGN_IN_HISTORY = "TbCheckInLog/queryHistory.do";
    //正在进行的签到
    public static final String URL_SIGN_IN_ING = "TbCheckInLog/processingCheckIn.do";
    //查询违纪人员信息
    public static final String URL_WRAN_PERSON = "TbContact/findPhone.do";


    /********************* 活动 *******************/
    /**
     * 查询用户可观看的课程列表
     */
    public static final String URL_CANLOOK_VIDEO = "TbMember/canLook.do";
    /**
     * 活动详情
     */
    public static final String URL_ACTIVE_DETAIL = "TbCommunityActive/findOne.do";
    /**
     * 用户报名记录
     */
    public static final String URL_ACTIVE_HISTORY = "TbMemberActive/findDtlThisMonth.do";
    /**
     * 活动报名接口
     */
    public static final String URL_ACTIVE_SIGNUP = "TbMemberActive/save.do";

    /******************* IM *****************/
    /**
     * IM登录密码
     */
    public static final String IM_LOGIN_PASSWORD = "YOUR_IM_PASSWORD";

    /******************* EventBus事件 ************************/
    /**
     * 获取最新消息
     */
    public static final int EVENT_GET_MESSAGE = 1001;
    /**
     * 直播已结束
     */
    public static final int EVENT_LIVE_END = 1002;
    /**
     * 退出登录
     */
    public static final int EVENT_LOGOUT = 1004;
    /**
     * 集体直播，解散讨论群
     */
    public static final int EVENT_DESTORY_GROUP = 1005;
    /**
     * 集体直播，创建或加入讨论群
     */
    public static final int EVENT_JOIN_GROUP = 1006;


    /***************** 页面跳转 *******************/
    /**
     * 活动详情
     */
    public static final int ACTIVITY_DETAIL = 2002;
    /**
     * 直播详情
     */
    public static final int LIVE_DETAIL = 2003;

}
