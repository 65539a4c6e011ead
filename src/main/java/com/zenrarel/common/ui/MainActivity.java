/*
 * Home screen with four tabs, each backed by a fragment that CommonTabLayout swaps into
 * fragment_container; tab 2, messages, carries an unread badge. onCreate also asks for storage and
 * location permissions, starts the update check and loads the province list into AppContext.
 * onNewIntent handles two extras: the logout flag sent by EventBusActivity.logout, which clears
 * the session and opens login, and "mine", which switches to the last tab.
 * showReservationResultDialog builds a result dialog on first use and reuses it.
 */
package com.zenrarel.common.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.widget.CustomViewCenterDialog;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.zenrarel.common.AppContext;
import com.zenrarel.common.Contants;
import com.zenrarel.common.UpDateDialog;
import com.pelvabex.common.entity.EventBean;
import com.pelvabex.common.entity.JsonBean;
import com.pelvabex.contact.ContactFragment;
import com.pelvabex.message.NewMessageFrament;
import com.pelvabex.mine.LoginActivity;
import com.pelvabex.mine.MineFragment;
import com.pelvabex.work.WorkFragment;
import com.pelvabex.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends EventBusActivity {
    /**
     * Titles and both icon arrays are parallel: index i of each describes tab i. The fragment list
     * built in initFragment must follow the same order.
     */
    private String[] mTitles = {"工作台", "通讯录", "消息", "我"};
    private int[] mIconUnselectIds = {
            R.mipmap.ic_tab_work_unselected, R.mipmap.ic_tab_contact_unselected,
            R.mipmap.ic_tab_msg_unselected, R.mipmap.ic_tab_me_unselected};
    private int[] mIconSelectIds = {
            R.mipmap.ic_tab_work_select, R.mipmap.ic_tab_contact_select,
            R.mipmap.ic_tab_msg_select, R.mipmap.ic_tab_me_select};

    private CustomViewCenterDialog dialog;
    private CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> tabEntitys;
    private boolean isMine = false;
    private ArrayList<Fragment> fragments;
    /**
     * Created on the first call to showReservationResultDialog and reused; reservationResult is
     * the text view inside it.
     */
    public Dialog reservationDialog;
    public TextView reservationResult;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolBar();
        setContentView(R.layout.activity_main);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        // Both lists must exist before setTabData, which takes the entities and fragments
        // together.
        initTabs();
        initFragment();
        tabLayout.setTabData(tabEntitys, this, R.id.fragment_container, fragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting the message tab hides its badge. The badge returns only when
                // getUnreadMsgCount finds a positive count.
                if (position == 2) {
                    tabLayout.hideMsg(2);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The badge style is set once here and applies whenever tab 2's badge is shown later.
        MsgView msgView = tabLayout.getMsgView(2);
        msgView.setBackgroundColor(Color.parseColor("#F51A1A"));
        msgView.setTextSize(10);
        tabLayout.setMsgMargin(2, -7, 8);
        // 获取权限
        RequestPermissionsUtils.getInstance().request(this, new RequestPermissionsUtils.PermissionsResult() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
                // A refused permission only shows this tip; the screen stays usable.
                Tip.show("获取权限失败请去设置里打开");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // 获取升级包
        new UpDateDialog(this, false).showDialog();
        // 获取省市区信息
        getProvince();
    }

    /**
     * 获取省份信息
     */
    public void getProvince() {
        HashMap<String, String> params = new HashMap<String, String>();
        // No parameters are sent, and the whole province list is parsed with Gson into JsonBean
        // items. A parse error is only printed, leaving the provinces in AppContext unchanged.
        HttpSender.post("TbProvCityAreaStreet/queryProvList.do", params, new
                DefaultGsonHttpListener<String>(this) {
                    @Override
                    public void onSuccessData(String s) {
                        try {
                            Gson gson = new GsonBuilder().create();
                            Type collectionType = new TypeToken<List<JsonBean>>() {
                            }.getType();
                            List<JsonBean> jsonBean = gson.fromJson(s, collectionType);
                            AppContext.setmProvices(jsonBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        super.onFail(errCode, msg);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        super.onFailure(e);
                    }
                });
    }

    @Override
    protected void eventBusMessage(EventBean eventBean) {
        int code = eventBean.code;
        if (code == Contants.EVENT_GET_MESSAGE) {
            tabLayout.getCurrentTab();
        }
    }

    /**
     * 获取消息未读数量
     */
    private void getUnreadMsgCount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());

        // The "count" field is read with optInt, so a missing field gives 0 and no badge. A zero
        // count does not hide an existing badge; only selecting the tab does.
        HttpSender.get("TbMemberMsg/queryUnReadCount.do", params, new DefaultGsonHttpListener<String>(this, false, false) {
            @Override
            public void onSuccessData(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int count = jsonObject.optInt("count");
                    if (count > 0) {
                        tabLayout.showMsg(2, count);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("logout", false)) {
            // Member id, type, county id and cached user info are all reset before login opens,
            // and finishing removes this screen so Back does not return to it.
            AppContext.setMemberId("");
            AppContext.setMemberType(0);
            AppContext.setCountyId("");
            //清除用户缓存信息
            AppContext.setUserInfo(null);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        if (intent.hasExtra("mine")) {
            // Only the presence of the extra matters; index 3 is the last tab, whose fragment is
            // MineFragment.
            tabLayout.setCurrentTab(3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(new WorkFragment());
        fragments.add(new ContactFragment());
        fragments.add(new NewMessageFrament());
        fragments.add(new MineFragment());
    }

    private void initTabs() {
        tabEntitys = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            tabEntitys.add(new MainTabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
    }

    /**
     * Holds the fixed title and icon ids for one tab, in the form CommonTabLayout reads them.
     */
    static class MainTabEntity implements CustomTabEntity {
        private String title;
        private int selectIcon;
        private int unselectedIcon;

        MainTabEntity(String title, int selectIcon, int unselectedIcon) {
            this.title = title;
            this.selectIcon = selectIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8739:
                // The result is read only on RESULT_OK with a non-null intent; other results and
                // other request codes are ignored here.
                if (resultCode == RESULT_OK && data != null) {
                    String reservationResultText = data.getStringExtra("reservationResult");
                }
                break;
        }
    }

    public void showReservationResultDialog(String reservationResultText) {
        if (reservationDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_reservation_success, null, false);
            reservationDialog = new Dialog(this, R.style.AlertDialogStyleNoBackground);
            reservationDialog.setContentView(view);
            reservationResult = (TextView) view.findViewById(R.id.tv_reservation_result);
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            try {
                Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
                // The box is 65% of the screen width, so 1080 px gives 702 px, and its height
                // wraps the content. A failure here is only printed, and the layout keeps its own
                // size.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (d.getWidth() * 0.65), FrameLayout.LayoutParams.WRAP_CONTENT);
                view.findViewById(R.id.ll_reservation_success).setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog can be closed by Back or by touching outside it.
            reservationDialog.setCancelable(true);
            reservationDialog.setCanceledOnTouchOutside(true);
        }
        // The text is updated on every call, but the dialog is shown only if hidden, so a second
        // call while it is open just changes the text.
        if (reservationResult != null) {
            reservationResult.setText(reservationResultText);
        }
        if (reservationDialog != null && !reservationDialog.isShowing()) {
            reservationDialog.show();
        }
    }
}
