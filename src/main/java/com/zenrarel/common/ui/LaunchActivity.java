/*
 * Launch screen that decides which page opens first. With a stored member id it goes straight to a
 * county list request for the stored county id, saves the result to AppContext and then opens
 * MainActivity. Without a member id, a one-second timer leads to the guide screen on first run or
 * to login otherwise. The AMap listener saves a real or fallback location and then runs the same
 * county request.
 */
package com.zenrarel.common.ui;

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
import com.zenrarel.common.AppContext;
import com.pelvabex.common.entity.AreaBean;
import com.pelvabex.message.im.utils.ChatHelper;
import com.pelvabex.common.ui.YindaoActivity;
import com.pelvabex.mine.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class LaunchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper before either branch, so the chat helper is ready whatever page
        // follows.
        ChatHelper.getInstance().initHandler(getMainLooper());
        if (!TextUtils.isEmpty(AppContext.getMemberId())) {
            locationComplete();
        } else {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer task runs on the Timer's own thread, so navigation is posted back
                    // to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gotoNextPage();
                        }
                    });
                }
            }, 1000);
        }
    }

    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location is ignored. Error code 0 is the AMap success code; any other code
            // switches to the fallback location.
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    AppContext.setMapLocation(location);
                    locationComplete();
                } else {
                    LogUtil.getInstance().e("location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                    Tip.show("定位失败，当前使用默认杭州市");
                    locationFail();
                }
            }
        }
    };

    /**
     * 初始化定位
     */
    private void initLocation() {
        // One-shot, high-accuracy request that also asks for an address; its result arrives in
        // mLocationListener.
        AMapLocationClient mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mLocationOption.setOnceLocation(true);//获取一次定位结果
        mLocationOption.setOnceLocationLatest(true);//获取最近3s内精度最高的一次定位结果
        mLocationOption.setNeedAddress(true);//获取当前地址信息
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    private void locationComplete() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("countyId", AppContext.getCountyId());
        // A parse error shows a tip and leaves the user on this screen. A request failure finishes
        // the activity without opening any page.
        HttpSender.get("TbProvCityAreaStreet/queryCountyList.do", params, new DefaultGsonHttpListener<String>(this, false, false) {
            @Override
            public void onSuccessData(String s) {
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    ArrayList<AreaBean> areaBeans = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element becomes one AreaBean, kept in server order.
                        AreaBean areaBean = new AreaBean(jsonArray.optJSONObject(i));
                        areaBeans.add(areaBean);
                    }
                    AppContext.setAreaBeanList(areaBeans);
                    gotoNextPage();
                } catch (Exception e) {
                    Tip.show("获取区域信息失败，请重新打开");
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                super.onFail(errCode, msg);
                finish();
            }
        });
    }

    private void locationFail() {
        // The fallback carries only a city name, and the flow then continues as if location had
        // succeeded.
        AMapLocation aMapLocation = new AMapLocation("上饶市");
        aMapLocation.setCity("上饶市");
        AppContext.setMapLocation(aMapLocation);
        locationComplete();
    }

    public void gotoNextPage() {
        // The member id is checked again because the county request reaches here as well as the
        // timer.
        if (!TextUtils.isEmpty(AppContext.getMemberId())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // isFirst defaults to true, so a fresh install sees the guide screen. Each branch
            // finishes this activity, so Back does not return to it.
            if (SPUtils.getInstance().getBoolean("isFirst", true)) {
                startActivity(new Intent(this, YindaoActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }
}
