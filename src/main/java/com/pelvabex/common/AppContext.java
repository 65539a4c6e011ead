/*
 * Application subclass that starts app-wide services and keeps the signed-in member's session and
 * region data in static fields. onCreate stores the instance, installs the crash handlers,
 * resolves the debug flag and server host, builds the HTTP library from them, then starts IM and
 * push. The id, type and region getters read through a static cache. An empty cache is filled from
 * UserInfoSharePreference, and each setter writes the preference before the cache, so these values
 * survive a restart. Location, area lists, account and user info live only in memory.
 */
package com.pelvabex.common;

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
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppContext extends MultiDexApplication {

    /**
     * Set at the start of onCreate. Every preference-backed getter and setter passes it to
     * UserInfoSharePreference, so none of them may run before the application has been created.
     */
    private static AppContext context;
    private static String account = "";
    private static String memberId = "";
    private static int memberType;
    private static String countyId;
    private static String countyName;
    private static String cityId;
    private static String provId;
    private static AMapLocation mapLocation;
    private static List<AreaBean> areaBeanList;
    /**
     * Public and mutable: callers may fill this list in place or replace it through setmProvices,
     * and getProvinceById searches whatever list it holds at call time.
     */
    public static List<JsonBean> mProvices = new ArrayList<>();
    /**
     * Area lists keyed by the parent province id that getAreaByParentId looks up; nothing in this
     * class fills it.
     */
    public static HashMap<Integer, List<JsonBean>> loadAreas = new HashMap<>();
    private static UserInfo userInfo;


    public String id;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

        context = this;
        GlobalCrashHandler.getInstance().init(this);
        // initBuildConfig must finish before resetHost, which reads the debug flag, host and port
        // that it sets.
        initBuildConfig();
        resetHost();

        //初始化IM
        ChatHelper.getInstance().init(this);

        //极光推送
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
    }

    private void initBuildConfig() {
        String packageName = getPackageName();
        try {
            // Reads DEBUG from the app's generated BuildConfig by reflection, found under the
            // runtime package name. If the class or field is missing, the catches only print the
            // trace and CustomBuildConfig.DEBUG keeps its previous value.
            Class<?> buildConfigClass = Class.forName(packageName + ".BuildConfig");
            Field field = buildConfigClass.getDeclaredField("DEBUG");
            field.setAccessible(true);
            // DEBUG is static, so the object passed to getBoolean is ignored.
            CustomBuildConfig.DEBUG = field.getBoolean(buildConfigClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Picks the test or production host and port. Both branches assign non-empty values, so
        // the check in resetHost passes after this has run.
        if (CustomBuildConfig.DEBUG) {
            //测试环境
            CustomBuildConfig.API_HOST = "203.0.113.10";
            CustomBuildConfig.API_HOST_PORT = "6081";
        } else {
            //正式环境
            CustomBuildConfig.API_HOST = "api.example";
            CustomBuildConfig.API_HOST_PORT = "888";
        }

    }

    /**
     * 设置Host
     */
    private void resetHost() {
        UtilLibrary.init(this, CustomBuildConfig.DEBUG);
        FileUtils.init("com.zenrarel.provider");
        // HttpLibrary is only initialized when both host and port are non-empty. Uploads use the
        // form key file, and the entity's debug mode follows the build flag.
        if (!TextUtils.isEmpty(CustomBuildConfig.API_HOST) && !TextUtils.isEmpty(CustomBuildConfig.API_HOST_PORT)) {
            HttpEntity entity = new HttpEntity(this, CustomBuildConfig.API_HOST, CustomBuildConfig.API_HOST_PORT);
            entity.setErrorHandler(new ECOMHttpErrorProcessor());
            entity.setPostFileKey("file");
            entity.setDebug(CustomBuildConfig.DEBUG);
            HttpLibrary.init(entity);
        }
    }

    public static String getAccountNum() {
        return account;
    }

    public static void setAccountNum(String acc) {
        account = acc;
    }

    public static String getMemberId() {
        // A null or empty cached id counts as not loaded, so the preference is read again on each
        // call until a non-empty id is cached.
        if (TextUtils.isEmpty(memberId)) {
            memberId = UserInfoSharePreference.getInstance(context).getMemberId();
        }
        return memberId;
    }

    public static void setMemberId(String id) {
        UserInfoSharePreference.getInstance(context).setMemberId(id);
        memberId = id;
    }

    public static int getMemberType() {
        // Zero doubles as not loaded, so a stored type of 0 is read from preferences on every
        // call.
        if (memberType == 0) {
            memberType = UserInfoSharePreference.getInstance(context).getMemberType();
        }
        return memberType;
    }

    public static void setMemberType(int type) {
        UserInfoSharePreference.getInstance(context).setMemberType(type);
        memberType = type;
    }

    public static String getCountyId() {
        if (TextUtils.isEmpty(countyId)) {
            countyId = UserInfoSharePreference.getInstance(context).getCountyId();
        }
        return countyId;
    }

    public static void setCountyId(String id) {
        UserInfoSharePreference.getInstance(context).setCountyId(id);
        countyId = id;
    }

    public static String getCountyName() {
        if (TextUtils.isEmpty(countyName)) {
            countyName = UserInfoSharePreference.getInstance(context).getCountyName();
        }
        return countyName;
    }

    public static void setCountyName(String name) {
        UserInfoSharePreference.getInstance(context).setCountyName(name);
        countyName = name;
    }

    public static String getCityId() {
        if (TextUtils.isEmpty(cityId)) {
            cityId = UserInfoSharePreference.getInstance(context).getCityId();
        }
        return cityId;
    }

    public static void setCityId(String id) {
        UserInfoSharePreference.getInstance(context).setCityId(id);
        cityId = id;
    }

    public static String getProvId() {
        if (TextUtils.isEmpty(provId)) {
            provId = UserInfoSharePreference.getInstance(context).getProvId();
        }
        return provId;
    }

    public static void setProvId(String provId) {
        UserInfoSharePreference.getInstance(context).setProvId(provId);
        AppContext.provId = provId;
    }

    /**
     * Location, area list and user info are memory-only: nothing here persists them, so they stay
     * null until a setter runs in the current process.
     */
    public static AMapLocation getMapLocation() {
        return mapLocation;
    }

    public static void setMapLocation(AMapLocation location) {
        mapLocation = location;
    }

    public static List<AreaBean> getAreaBeanList() {
        return areaBeanList;
    }

    public static void setAreaBeanList(List<AreaBean> list) {
        areaBeanList = list;
    }

    public static void setmProvices(List<JsonBean> list) {
        mProvices = list;
    }

    public static JsonBean getProvinceById(int provinceId) {
        JsonBean jsonBean = null;
        // Compares provinceId with each bean's streetId and returns the first match. An id of -1,
        // a null list or an empty list gives null. Example: with beans of streetId 11 and 12,
        // getProvinceById(12) returns the second bean.
        if (mProvices == null || mProvices.size() == 0 || provinceId == -1) {
            return null;
        } else {
            for (JsonBean bean : mProvices) {
                if (provinceId == bean.streetId) {
                    jsonBean = bean;
                    break;
                }
            }
        }
        return jsonBean;
    }

    /**
     * Searches only the list cached under provinceId. Returns null when that key has no list yet
     * or no streetId matches areaId.
     */
    public static JsonBean getAreaByParentId(int provinceId, int areaId) {
        if (loadAreas == null || loadAreas.size() == 0) return null;
        if (loadAreas.containsKey(provinceId)) {
            List<JsonBean> jsonBeans = loadAreas.get(provinceId);
            if (!isEmptyList(jsonBeans)) {
                for (JsonBean bean : jsonBeans) {
                    if (bean.getStreetId() == areaId) {
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shared null-or-empty test, also used by getAreaByParentId on the cached list.
     */
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

}
