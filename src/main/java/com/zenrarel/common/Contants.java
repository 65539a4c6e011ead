/*
 * Shared constants: integer codes for screens, integer event ids that EventBean carries over
 * EventBus, and server endpoint paths. The paths are relative, with no leading slash, and go to
 * the HTTP library that AppContext sets up with the chosen host and port.
 */
package com.zenrarel.common;

public class Contants {

    //im登录密码
    public static final String IM_LOGIN_PASSWORD = "IM_LOGIN_PASSWORD_PLACEHOLDER";

    /**
     * Values in the 2000 range, kept apart from the 1000-range event ids below.
     */
    public static final int ACTIVITY_DETAIL = 2002;
    public static final int LIVE_DETAIL = 2003;

    //广播相关key
    public static final int EVENT_GET_MESSAGE = 1001;
    /**
     * MyPushReceiver posts this together with the live id when a notification's extra has type
     * live.
     */
    public static final int EVENT_LIVE_END = 1002;
    /**
     * MyPushReceiver posts this when a notification's extra has type loginout.
     */
    public static final int EVENT_LOGOUT = 1004;
    public static final int EVENT_DESTORY_GROUP = 1005;
    public static final int EVENT_JOIN_GROUP = 1006;

    public static final String URL_BANNER_OR_IMGLIST = "TbImgs/findImgs.do"; //首页轮播和资讯图片
    public static final String URL_WRAN_PERSON = "TbContact/findPhone.do";   //国家反诈中心联系方式
    public static final String URL_REGISTER_CODE = "TbMobileCode/sendCode.do";//注册发送验证码
    public static final String URL_LOGIN = "TbMember/memberLogin.do";        //用户登录，并返回用户信息
    public static final String URL_USER_INFO = "TbMember/fineMine.do";        //获取用户所有信息
    public static final String URL_UPDATE_INFO = "TbMember/update.do";        //修改用户信息
    public static final String URL_UPDATE_AVATAR = "TbMember/uploadSelfImg.do";        //上传头像
    public static final String URL_ACTIVE_SIGNUP = "TbMemberActive/save.do";        //活动报名
    public static final String URL_LOOK_LIVE_TIME = "TbMemberLive/lookLive.do";        //判断用户是否可以观看直播
    public static final String URL_MICROLIVE_CHECK = "TbMemberLive/check.do"; //观影平台校验接口
    public static final String URL_SIGN_IN = "TbCheckInLog/doCheckIn.do"; //签到
    /**
     * The sign-in paths share the TbCheckInLog prefix but name different actions, so they are not
     * interchangeable even though they share a trailing comment.
     */
    public static final String URL_SIGN_IN_HISTORY = "TbCheckInLog/queryHistory.do"; //签到
    public static final String URL_SIGN_IN_ING = "TbCheckInLog/processingCheckIn.do"; //签到
    public static final String URL_IS_SIGN_IN = "TbCheckInLog/checkInProgress.do"; //当前是否在签到
    public static final String URL_FACE_MATCH = "TbMember/faceMatchV2.do"; //人脸对比
    public static final String URL_FACE_FIRST = "TbMember/uploadImgV2.do"; //用户首次上传照片
    public static final String URL_CANLOOK_VIDEO = "TbMember/canLook.do"; //判断用户是否可以播放
    public static final String URL_ACTIVE_HISTORY = "TbMemberActive/findDtlThisMonth.do"; //个人活动
    public static final String URL_LECTURE_CANCLE = "TbMemberLecture/cancel.do"; //课堂报名 取消
    public static final String URL_CANLOOK_ACTIVITY = "TbMemberActive/cancel.do"; //活动报名 取消
    public static final String URL_MSG_COUNT = "TbMemberMsg/queryUnReadCount.do"; //未读消息数目
    public static final String URL_CONTACTS = "TbMailList/findContacts.do"; //通用通讯录
    public static final String URL_MY_LIVE = "TbMemberLive/listPage.do";
    public static final String URL_MY_CLASS = "TbMemberVideo/listPage.do";
    public static final String URL_MY_ACTIVE = "TbMemberActive/listPage.do";
    public static final String URL_EDU_HISTORY = "TbMemberVideo/queryStudyInfo.do";
    public static final String URL_SELF_CREATING_ACTIVITY = "TbSelfSupport/listPage.do";
    public static final String URL_ACTIVE_DETAIL = "TbCommunityActive/findOne.do";
    public static final String URL_OSS = "TbMember/getOssCredentials.do";
}
