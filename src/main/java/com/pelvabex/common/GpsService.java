/*
 * Runs high-accuracy location updates for as long as the service lives. On each successful fix it
 * posts the coordinates to a server URL given by the starting intent, then broadcasts the verdict
 * over EventBus with code 1003. onStart copies the URL, item id and id key from the intent into
 * fields. The location listener hands each fix to judgementPosition, which starts a LocationAnsy
 * task only when both the URL and the item id are set. The task posts on a background thread and
 * parses the reply on the main thread.
 */
package com.pelvabex.common;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import chef.com.lib.framework.utils.LogUtil;
import chef.com.lib.framework.utils.Utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.common.httplibrary.http.HttpSender;
import com.pelvabex.common.entity.EventBean;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GpsService extends Service {

    public boolean isCommunity = false;
    public boolean isSupport = false;
    /**
     * itemId and calIsoutAreaUrl are only overwritten when the intent carries the matching extra;
     * otherwise the values from an earlier start remain.
     */
    public String itemId = null;
    public String calIsoutAreaUrl = null;
    public String idKey = "mlId";
    private AMapLocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化定位
        initLocation();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);


        if (intent != null) {
            isCommunity = intent.getBooleanExtra("isCommunity", false);
            isSupport = intent.getBooleanExtra("isSupportId", false);
            // Chooses the request key for itemId: maId for community, mlId otherwise, and
            // supportId whenever isSupportId is true, even if isCommunity is also true.
            idKey = isCommunity ? "maId" : "mlId";
            if (isSupport) {
                idKey = "supportId";
            }
            if (intent.hasExtra("itemId")) {
                itemId = intent.getStringExtra("itemId");
            }

            if (intent.hasExtra("calIsoutArea")) {
                calIsoutAreaUrl = intent.getStringExtra("calIsoutArea");
            }


        }

    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // onDestroy sets this field to null, so a fix delivered after that is dropped here.
            if (mLocationListener == null) return;
            if (location != null) {
                // Only error code 0 counts as a fix; any other code is logged and nothing is sent.
                if (location.getErrorCode() == 0) {

                    judgementPosition(location);

                } else {
                    //定位失败
                    LogUtil.getInstance().e("location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());

                }
            }
        }
    };

    boolean isSignBack = false;

    /**
     * 上传位置信息，验证坐标
     *
     * @param location
     */
    public void judgementPosition(AMapLocation location) {
        // Without both a URL and an item id, fixes are ignored. Each qualifying fix starts its own
        // task, so requests can overlap when fixes arrive faster than replies.
        if (!Utils.isEmpty(calIsoutAreaUrl) && !Utils.isEmpty(itemId)) {
            final double lat = location.getLatitude();
            final double lon = location.getLongitude();

            LocationAnsy ansy = new LocationAnsy();
            // The argument order is fixed as URL, id key, id value, longitude, latitude, and
            // doInBackground reads them by these positions.
            ansy.execute(calIsoutAreaUrl, idKey, itemId, "" + lon, "" + lat);


        }


    }

    public class LocationAnsy extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                String api = params[0];
                HashMap<String, String> params_ = new HashMap<String, String>();
                // The body has three fields, for example mlId=42 plus longItude and latItude as
                // decimal strings. Any exception leaves result null.
                params_.put(params[1], params[2]);
                params_.put("longItude", "" + params[3]);
                params_.put("latItude", "" + params[4]);
                result = HttpSender.post(api, params_);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.getInstance().e(e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            LogUtil.getInstance().e(s);
            try {
                // A null or non-JSON reply throws here and ends in the catch, so no event is
                // posted.
                JSONObject jsonObject = new JSONObject(s);
                int code = jsonObject.optInt("code");
                String data = jsonObject.optString("data");
                String message = jsonObject.optString("msg");
                // Code 0 posts a success event with 1003 and logs data in place of msg when data
                // is non-empty. 202 only logs, 500 posts a failure event carrying itemId and the
                // two flags, and any other code posts nothing.
                if (code == 0) {
                    if (!Utils.isEmpty(data)) {
                        message = data;
                    }
                    EventBean eventBean = new EventBean(true, 1003);
                    EventBus.getDefault().post(eventBean);

                    LogUtil.getInstance().e(message);

                } else if (code == 202) {
                    //登录失效
                    LogUtil.getInstance().e("登录失效，请重新登录");
                } else if (code == 500) {
                    //提示失败
                    EventBean eventBean = new EventBean(itemId, isCommunity, isSupport, false, 1003);
                    EventBus.getDefault().post(eventBean);

                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.getInstance().e(e.getMessage());
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationListener != null) {

            mLocationListener = null;
        }
        // Updates are stopped before the client is destroyed.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    public void onLowMemory() {
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so clients reach the service only through start intents.
        return null;
    }
}
