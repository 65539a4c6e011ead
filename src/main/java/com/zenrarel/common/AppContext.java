/*
 * Application subclass that sets up shared services when the process starts and then holds session
 * and region data in static fields. onCreate stores the instance, picks debug or release server
 * settings from the app's BuildConfig, and configures the HTTP library from them. It then starts
 * chat and push. The member id, member type and county id accessors read and write through
 * UserInfoSharePreference using the stored instance, so they need onCreate to have run first. The
 * other statics live only in memory and start empty in each process.
 */
package com.zenrarel.common;

import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import chef.com.lib.framework.CustomBuildConfig;
import chef.com.lib.framework.error.ECOMHttpErrorProcessor;
import chef.com.lib.framework.utils.UserInfoSharePreference;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.common.httplibrary.HttpEntity;
import com.common.httplibrary.HttpLibrary;
import com.common.util.FileUtils;
import com.common.util.UtilLibrary;
import com.pelvabex.common.entity.AreaBean;
import com.pelvabex.common.entity.JsonBean;
import com.pelvabex.message.im.utils.ChatHelper;
import com.pelvabex.mine.entity.UserInfo;
import com.pelvabex.utils.GlobalCrashHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppContext extends MultiDexApplication {
    public   String id;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so the static accessors below have a context for UserInfoSharePreference
        // before any later step can call them.
        context = this;
        GlobalCrashHandler.getInstance().init(this);
        // Must run before resetHost, which reads the DEBUG flag and the host and port set here.
        initBuildConfig();
        resetHost();
        ChatHelper.getInstance().init(this);
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
    }

    private void initBuildConfig() {
        String packageName = this.getPackageName();
        try {
            // Reads the DEBUG constant of the BuildConfig class generated for this app's own
            // package, so library code sees the app's build type. If the class or field is
            // missing, the exception is only logged and CustomBuildConfig.DEBUG keeps the value it
            // already held.
            Class<?> clazz = Class.forName(packageName + ".BuildConfig");
            Field field = clazz.getDeclaredField("DEBUG");
            field.setAccessible(true);
            CustomBuildConfig.DEBUG = field.getBoolean(clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The flag chosen above selects the server: debug builds use one fixed host and port,
        // release builds another.
        if (CustomBuildConfig.DEBUG) {
            CustomBuildConfig.API_HOST = "203.0.113.10";
            CustomBuildConfig.API_HOST_PORT = "6081";
        } else {
            CustomBuildConfig.API_HOST = "app-server.example";
            CustomBuildConfig.API_HOST_PORT = "888";
        }

    }



    private void resetHost() {
        // These two inits run even when no host is set; only the HTTP client setup below is
        // skipped when the host or port is empty.
        UtilLibrary.init(this, CustomBuildConfig.DEBUG);
        FileUtils.init("com.zenrarel.provider");
        if (TextUtils.isEmpty(CustomBuildConfig.API_HOST) || TextUtils.isEmpty(CustomBuildConfig.API_HOST_PORT)) {
            return;
        }
        // Builds the HTTP configuration from the host and port chosen in initBuildConfig, adds a
        // shared error processor and the form key "file" for uploads, then registers it globally.
        HttpEntity entity = new HttpEntity(this, CustomBuildConfig.API_HOST, CustomBuildConfig.API_HOST_PORT);
        entity.setErrorHandler(new ECOMHttpErrorProcessor());
        entity.setPostFileKey("file");
        entity.setDebug(CustomBuildConfig.DEBUG);
        HttpLibrary.init(entity);
    }


    private static UserInfo userInfo;
    private static String account = "";
    private static String memberId = "";
    private static int memberType;
    private static String countyId;
    private static AMapLocation mapLocation;
    private static AppContext context;
    private static List<AreaBean> areaBeanList;
    public static List<JsonBean> mProvices = new ArrayList<>();

    public static HashMap<Integer, List<JsonBean>> loadAreas = new HashMap<>();

    public static String getAccountNum() {
        return account;
    }

    public static void setAccountNum(String num) {
        account = num;
    }

    public static String getMemberId() {
        // An empty cached value means not loaded yet, so the stored id is read once and then
        // cached; setMemberId updates both copies together.
        if (TextUtils.isEmpty(memberId)){
            memberId = UserInfoSharePreference.getInstance(context).getMemberId();
        }
        return memberId;
    }

    public static void setMemberId(String memberId) {
        UserInfoSharePreference.getInstance(context).setMemberId(memberId);
        AppContext.memberId = memberId;
    }

    public static int getMemberType() {
        // 0 also marks the value as not loaded, so a stored type of 0 is read again from
        // preferences on every call.
        if (memberType==0) {
            memberType = UserInfoSharePreference.getInstance(context).getMemberType();
        }
        return memberType;
    }

    public static void setMemberType(int memberType) {
        UserInfoSharePreference.getInstance(context).setMemberType(memberType);
        AppContext.memberType = memberType;
    }

    public static String getCountyId() {
        if (TextUtils.isEmpty(countyId)){
            countyId = UserInfoSharePreference.getInstance(context).getCountyId();
        }
        return countyId;
    }

    public static void setCountyId(String countyId) {
        UserInfoSharePreference.getInstance(context).setCountyId(countyId);
        AppContext.countyId = countyId;
    }

    public static AMapLocation getMapLocation() {
        return mapLocation;
    }

    public static void setMapLocation(AMapLocation mapLocation) {
        AppContext.mapLocation = mapLocation;
    }

    public static List<AreaBean> getAreaBeanList() {
        // Each call blanks the areaId of the first entry carrying the fixed city name before
        // returning the list. The change is made on the shared objects, so every caller sees it,
        // and the list itself is returned, not a copy.
        if (areaBeanList != null && areaBeanList.size()>0){
            for (AreaBean areaBean : areaBeanList) {
                if("上饶市".equals(areaBean.areaName)){
                    areaBean.areaId = "";
                    break;
                }
            }
        }
        return areaBeanList;
    }

    public static void setAreaBeanList(List<AreaBean> areaBeanList) {
        AppContext.areaBeanList = areaBeanList;
    }

    public static void setmProvices(List<JsonBean> mProvices) {
        AppContext.mProvices = mProvices;
    }

    public static JsonBean getProvinceById(int pid) {
        JsonBean province = null;
        // Null comes back for a missing or empty list and for pid -1; otherwise the result is the
        // first entry whose streetId equals pid, so pid 36 matches the bean with streetId 36.
        if (mProvices == null || mProvices.size() == 0)
            return province;
        if (pid == -1)
            return province;
        for (JsonBean bean : mProvices) {
            if (pid == bean.streetId) {
                province = bean;
                break;
            }
        }
        return province;

    }
    public static JsonBean getAreaByParentId(int parentId, int areaId) {
        JsonBean item = null;
        // Two-level lookup: the parent id selects a list in loadAreas, then the first entry whose
        // street id equals areaId is returned; an absent key, an empty list or no match gives
        // null.
        if (loadAreas == null || loadAreas.size() == 0) return item;
        if (loadAreas.containsKey(parentId)) {
            List<JsonBean> areas = loadAreas.get(parentId);
            if (isEmptyList(areas)) return item;
            for (JsonBean area : areas) {
                if (area.getStreetId() == areaId) {
                    item = area;
                    break;
                }
            }
        }
        return item;
    }

    public static boolean isEmptyList(List list){
        return list == null || list.size()==0;
    }

    public static UserInfo getUserInfo() {

        return userInfo;
    }

    public static void setUserInfo(UserInfo user) {
        AppContext.userInfo = user;
    }
}
