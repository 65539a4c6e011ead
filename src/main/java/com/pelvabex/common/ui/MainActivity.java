/*
 * Hosts the four bottom tabs (work, contacts, messages, me) and app-wide follow-ups after sign-in.
 * onCreate builds tab entities and fragments from parallel arrays and hands both to
 * CommonTabLayout, which swaps fragments in fragment_container. It also styles the badge of the
 * message tab, requests storage and location permissions, shows the update dialog and loads the
 * province list into AppContext. EventBus messages refresh the unread badge, onNewIntent handles
 * logout or a jump to the me tab, and a result with request code 8739 opens a lazily built
 * reservation dialog. Index 2 means the message tab and index 3 the me tab throughout.
 */
package com.pelvabex.common.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.widget.CustomViewCenterDialog;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.common.util.rxpermissions.RequestPermissionsUtils;
import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.Contants;
import com.zenrarel.common.UpDateDialog;
import com.pelvabex.common.entity.EventBean;
import com.pelvabex.common.entity.JsonBean;
import com.pelvabex.contact.ContactFragment;
import com.pelvabex.message.NewMessageFrament;
import com.pelvabex.mine.LoginActivity;
import com.pelvabex.mine.MineFragment;
import com.pelvabex.work.WorkFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends EventBusActivity {

    private CustomViewCenterDialog dialog;
    private CommonTabLayout tabLayout;
    /**
     * mTitles, mIconUnselectIds and mIconSelectIds are parallel arrays read by the same index in
     * initTabs. Adding a tab means extending all three, plus initFragment, in the same order.
     */
    private String[] mTitles = {"工作台", "通讯录", "消息", "我"};
    private int[] mIconUnselectIds = {
            R.mipmap.ic_tab_work_unselected, R.mipmap.ic_tab_contact_unselected,
            R.mipmap.ic_tab_msg_unselected, R.mipmap.ic_tab_me_unselected};
    private int[] mIconSelectIds = {
            R.mipmap.ic_tab_work_select, R.mipmap.ic_tab_contact_select,
            R.mipmap.ic_tab_msg_select, R.mipmap.ic_tab_me_select};
    private ArrayList<CustomTabEntity> tabEntitys;
    private ArrayList<Fragment> fragments;
    private boolean isMine = false;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolBar();

        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.tab_layout);

        initTabs();
        initFragment();
        // initTabs and initFragment must run first, because setTabData needs both lists. The
        // layout then shows the fragment at the selected index inside fragment_container.
        tabLayout.setTabData(tabEntitys, this, R.id.fragment_container, fragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // selecting the message tab clears its badge
                if (position == 2) {
                    tabLayout.hideMsg(2);
                }

            }

            @Override
            public void onTabReselect(int position) {
            }
        });


        // Styles the badge of tab 2 with a red background and text size 10. setMsgMargin then
        // offsets it by (-7, 8) from its default spot.
        MsgView msgView = tabLayout.getMsgView(2);
        msgView.setBackgroundColor(Color.parseColor("#F51A1A"));
        msgView.setTextSize(10);


        tabLayout.setMsgMargin(2, -7, 8);

        // onSuccess does nothing; a denial only shows a tip asking the user to grant the
        // permissions in settings.
        RequestPermissionsUtils.getInstance().request(this,
                new RequestPermissionsUtils.PermissionsResult() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        Tip.show("获取权限失败请去设置里打开");
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);

        // The update dialog is shown each time this screen is created.
        new UpDateDialog(this, false).showDialog();
        getProvince();

    }

    /**
     * Posts an empty parameter map and parses the body with Gson as a List<JsonBean>, then stores
     * it through AppContext.setmProvices. A parse error is only printed, and the stored list stays
     * as it was.
     */
    public void getProvince() {
        HashMap<String, String> params = new HashMap();
        HttpSender.post("TbProvCityAreaStreet/queryProvList.do", params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                try {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();
                    List<JsonBean> jsonBean = gson.fromJson(data, new TypeToken<List<JsonBean>>() {
                    }.getType());
                    AppContext.setmProvices(jsonBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
            }
        });
    }

    @Override
    protected void eventBusMessage(EventBean event) {
        // a new-message event refreshes the unread badge on the message tab
        if (event.code == Contants.EVENT_GET_MESSAGE) {
            getUnreadMsgCount();
        }
    }

    /**
     * Fetches the unread count for the current member. A count above 0, for example 5, shows 5 on
     * the badge of tab 2. Zero, a missing "count" key (optInt then gives 0) or malformed JSON
     * leaves the badge as it was.
     */
    private void getUnreadMsgCount() {
        HashMap<String, String> params = new HashMap();
        params.put("memberId", AppContext.getMemberId());
        HttpSender.get("TbMemberMsg/queryUnReadCount.do", params, new DefaultGsonHttpListener(this, false, false) {
            @Override
            public void onSuccessData(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    int count = json.optInt("count");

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
        // Logout clears the member id, type, county, province, county name, city and user info in
        // AppContext, then opens login and finishes. The emptied member id is the value
        // LaunchActivity checks on its next start.
        if (intent.getBooleanExtra("logout", false)) {
            AppContext.setMemberId("");
            AppContext.setMemberType(0);
            AppContext.setCountyId("");
            AppContext.setProvId("");
            AppContext.setCountyName("");
            AppContext.setCityId("");

            AppContext.setUserInfo(null);

            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

        // Only the presence of the "mine" extra matters, not its value; index 3 is the me tab.
        if (intent.hasExtra("mine")) {
            tabLayout.setCurrentTab(3);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The order must match mTitles: index 0 work, 1 contacts, 2 messages, 3 me.
     */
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
            tabEntitys.add(new MainTabEntity(
                    mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
    }

    /**
     * Holds one tab's title and its selected and unselected icon resource ids, returned unchanged
     * to CommonTabLayout through the getters.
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
        // The dialog opens only for request code 8739 with RESULT_OK and non-null data. Its text
        // is the "reservationResult" extra, which may be null.
        if (requestCode == 8739) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                showReservationResultDialog(data.getStringExtra("reservationResult"));
            }
        }
    }

    public Dialog reservationDialog;
    public TextView reservationResult;

    /**
     * Builds the dialog once and reuses it, so later calls only replace the text and show the
     * dialog if it is hidden. Its width is 65% of the display width, truncated, so a 1080 px
     * display gives 702. If sizing throws, the layout keeps its own width. Back or a tap outside
     * closes it.
     */
    public void showReservationResultDialog(String response) {
        if (null == reservationDialog) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_reservation_success,
                    null);
            reservationDialog = new Dialog(this,
                    R.style.AlertDialogStyleNoBackground);
            reservationDialog.setContentView(view);
            reservationResult = (TextView) view
                    .findViewById(R.id.tv_reservation_result);
            WindowManager wm = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            try {
                Display d = wm.getDefaultDisplay();
                View mainView = view.findViewById(R.id.ll_reservation_success);
                mainView.setLayoutParams(new FrameLayout.LayoutParams(
                        (int) (d.getWidth() * 0.65),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            reservationDialog.setCancelable(true);
            reservationDialog.setCanceledOnTouchOutside(true);
        }

        if (null != reservationResult)
            reservationResult.setText(response);

        if (null != reservationDialog && !reservationDialog.isShowing()) {
            reservationDialog.show();
        }
    }
}
