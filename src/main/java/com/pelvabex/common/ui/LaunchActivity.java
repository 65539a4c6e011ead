/*
 * Launch screen that chooses the first real screen: the main screen for a signed-in member, the
 * guide pages on first run, and login otherwise. A stored member id goes straight to
 * locationComplete, which navigates and also fetches the county list into AppContext. Without a
 * member id, a Timer waits one second and then runs gotoNextPage on the UI thread. The timer field
 * is set only on that path, and onDestroy cancels it.
 */
package com.pelvabex.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.utils.LogUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.SPUtils;
import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.entity.AreaBean;
import com.pelvabex.message.im.utils.ChatHelper;
import com.pelvabex.mine.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class LaunchActivity extends AppCompatActivity {
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hands the main looper to ChatHelper first, before any branch can finish this screen.
        ChatHelper.getInstance().initHandler(getMainLooper());

        if (!TextUtils.isEmpty(AppContext.getMemberId())) {
            locationComplete();
        } else {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on a background thread, so the switch of Activity is posted
                    // back to the UI thread.
                    LaunchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gotoNextPage();
                        }
                    });

                }
            }, 1000);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops the pending one-second task if the screen closes early. timer is null
        // on the signed-in path.
        if (timer != null) {
            timer.cancel();
        }
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    AppContext.setMapLocation(amapLocation);
                    locationComplete();
                } else {
                    LogUtil.getInstance().e("location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    Tip.show("定位失败，当前使用默认杭州市");
                    locationFail();
                }
            }
        }
    };


    private void initLocation() {
        AMapLocationClient locationClient = null;
        AMapLocationClientOption locationOption = null;
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();

        //设置定位模式为Hight_Accuracy高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        locationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();

    }

    /**
     * Navigates first, then asks the server for the child county list, sending AppContext's
     * province id under the key "countyId". On success each array element becomes an AreaBean, and
     * the new list replaces AppContext's area list. A body that fails to parse shows a tip asking
     * the user to reopen the app.
     */
    private void locationComplete() {
        gotoNextPage();
        HashMap<String, String> params = new HashMap();
        params.put("countyId", AppContext.getProvId());
        HttpSender.get("TbProvCityAreaStreet/queryChildCountyList.do", params, new DefaultGsonHttpListener(this, false, false) {
            @Override
            public void onSuccessData(String data) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<AreaBean> beans = new ArrayList<>();
                    // The length is read once; optJSONObject returns null for an element that is
                    // not an object, and that null is passed on to AreaBean.
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        AreaBean areaBean = new AreaBean(jsonArray.optJSONObject(i));
                        beans.add(areaBean);
                    }
                    AppContext.setAreaBeanList(beans);
                } catch (Exception e) {
                    Tip.show("获取区域信息失败，请重新打开");
                }

            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
            }
        });
    }

    private void locationFail() {
        AMapLocation mapLocation = new AMapLocation("上饶市");
        mapLocation.setCity("上饶市");
        AppContext.setMapLocation(mapLocation);
        locationComplete();
    }

    /**
     * A member id wins even on first run. Otherwise the "isFirst" preference defaults to true, so
     * a fresh install sees the guide, and YindaoActivity sets the flag to false. Each branch
     * finishes this Activity so Back does not return to the launch screen.
     */
    public void gotoNextPage() {
        if (!TextUtils.isEmpty(AppContext.getMemberId())) {
            Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
            startActivity(intent);
            finish();

        } else if (SPUtils.getInstance().getBoolean("isFirst", true)) {
            startActivity(new Intent(LaunchActivity.this, YindaoActivity.class));
            finish();

        } else {
            startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
            finish();
        }
    }
}
