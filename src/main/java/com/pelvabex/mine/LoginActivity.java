/*
 * Signs a member in by phone number and SMS code. getCode checks the number, disables the code
 * button and requests a code; on success a background thread runs the countdown, and on failure
 * the button is re-enabled. login checks the number, the code and the agreement box, then the
 * server reply decides between finishing sign-in in loginSuc, showing a review notice, or sending
 * the member to face collection through gotoFace, whose result returns in onActivityResult.
 * loginSuc stores the member's ids in AppContext, opens the main screen and then loads a county
 * list.
 */
package com.pelvabex.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.DefaultHttpListener;
import chef.com.lib.framework.ToolBarActivity;

import cn.jpush.android.api.JPushInterface;

import com.common.httplibrary.http.HttpSender;
import com.common.util.KeyboardUtils;
import com.common.util.Tip;
import com.pelvabex.PrivacyProtocoActivity;
import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.entity.AreaBean;
import com.pelvabex.common.ui.MainActivity;
import com.pelvabex.mine.entity.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class LoginActivity extends ToolBarActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_register_protocol)
    TextView tvRegisterProtocol;
    @BindView(R.id.et_code)
    EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setTitle("登录");
    }


    @OnClick({R.id.btn_get_code, R.id.btn_login, R.id.tv_register_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register_protocol:
                startActivity(new Intent(this, PrivacyProtocoActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 276: face collection started from gotoFace
        if (requestCode == 276 && resultCode == RESULT_OK) {
            Tip.show("人脸识别成功，请联系管理人员审核后登陆!");
        }
    }

    private void login() {
        final String mobile = etPhone.getText().toString().trim();
        // Only a minimum length is checked: "1381234" (7 characters) is rejected, while any text
        // of 11 or more characters passes.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            Tip.show("请输入正确手机号");
            return;
        }
        String code = etCode.getText().toString().trim();
        // Only a lower bound again: a 4-character code such as "1234" passes, "123" does not.
        if (code.length() < 4) {
            Tip.show("请正确输入验证码");
            return;
        }
        if (!cbAgree.isChecked()) {
            Tip.show("请阅读用户注册协议");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("checkCode", code);
        map.put("mobilePhone", mobile);
        // Sends this install's push registration id along with the phone number and code.
        map.put("androidId", JPushInterface.getRegistrationID(getApplicationContext()));
        HttpSender.get("TbMember/memberLogin.do", map, new DefaultGsonHttpListener(this) {
            // The reply is handled in onSuccessDataMessage, which also receives the server message
            // shown for status 4; this callback is left empty.
            @Override
            public void onSuccessData(String data) {

            }

            @Override
            public void onSuccessDataMessage(String data, String message) {
                UserInfo info = new UserInfo(data);
                String memberId = info.memberId;
                // Member type 1 must have a head image and an approved status. headImg false goes
                // straight to face collection. Status 2 signs in, 1 shows a review notice, 4 shows
                // the server message and opens face collection, and any other status does nothing.
                // Every other member type signs in directly.
                if (info.memberType == 1) {
                    if (info.headImg) {
                        if (info.status == 2) {
                            loginSuc(info, mobile);
                        } else if (info.status == 1) {
                            Tip.show("账号需要审核，请联系管理人员审核后登陆");
                        } else if (info.status == 4) {
                            Tip.show(message);
                            gotoFace(memberId);
                        }
                    } else {
                        gotoFace(memberId);
                    }
                } else {
                    loginSuc(info, mobile);
                }
            }
        });
    }

    /**
     * Opens ToFaceActivity in collection mode for the given member, using request code 276 so
     * onActivityResult can recognise its result.
     */
    public void gotoFace(String memberId) {
        Intent intent = new Intent(this, ToFaceActivity.class);
        intent.putExtra("memberId", memberId);
        intent.putExtra("faceCollection", true);
        startActivityForResult(intent, 276);
    }

    private void loginSuc(UserInfo info, String mobile) {
        // Without a county the member is not signed in at all: nothing is stored in AppContext and
        // the login screen stays open.
        if (TextUtils.isEmpty(info.countyId)) {
            Tip.show("账号未绑定区域，请联系后台管理员");
            return;
        }
        // Later screens read these AppContext values; MineFragment, for example, reads the member
        // id and type.
        AppContext.setMemberId(info.memberId);
        AppContext.setMemberType(info.memberType);
        AppContext.setCountyId(info.countyId);
        AppContext.setProvId(info.provId);
        AppContext.setCountyName(info.countyName);
        AppContext.setCityId(info.cityId);
        startActivity(new Intent(this, MainActivity.class));
        finish();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("countyId", info.provId);
        HttpSender.get("TbProvCityAreaStreet/queryChildCountyList.do", map, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                try {
                    // Each array element becomes one AreaBean. A malformed reply is caught and
                    // printed, and the stored area list is then left unchanged.
                    JSONArray jsonArray = new JSONArray(data);
                    ArrayList<AreaBean> areaBeanList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        areaBeanList.add(new AreaBean(jsonArray.optJSONObject(i)));
                    }
                    AppContext.setAreaBeanList(areaBeanList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void getCode() {
        String mobile = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            Tip.show("请输入正确手机号");
            return;
        }
        // Disabled before the request so repeated taps cannot send several codes; it stays
        // disabled through the countdown and is re-enabled here only on failure.
        btnGetCode.setEnabled(false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobilePhone", mobile);
        HttpSender.get("TbMobileCode/sendCode.do", map, new DefaultHttpListener(this) {
            @Override
            public void onSuccess(String s) {
                // The countdown runs on its own thread because it sleeps between ticks; each
                // tick's UI change is posted back with runOnUiThread.
                new Thread(runnable).start();
                KeyboardUtils.showSoftInput(etCode);
            }

            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                btnGetCode.setEnabled(true);
                Tip.show(e.getMessage());
            }
        });
    }


    // 60-second countdown on the get-code button
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnGetCode.setEnabled(false);
                }
            });
            // Counts down from 60 to 1 with one label per second, e.g. "60s重新获取" then "59s重新获取".
            // The loop stops early once the activity is finishing, and either way the final step
            // re-enables the button.
            for (int i = 60; i > 0 && !isFinishing(); i--) {
                final int finalI = i;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnGetCode.setText(finalI + "s重新获取");
                    }
                });
                try {
                    // An interrupt only prints the stack trace, and the countdown continues with
                    // the next second.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnGetCode.setEnabled(true);
                    btnGetCode.setText("重新获取");
                }
            });
        }
    };
}
