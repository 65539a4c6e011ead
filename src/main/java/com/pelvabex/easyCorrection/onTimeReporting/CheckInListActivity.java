/*
 * Shows the member's check-in history from URL_SIGN_IN_HISTORY. When the "isSignIn" extra is set,
 * the right-hand title-bar text becomes a 签到 button. That button posts the member id and the
 * current address to URL_SIGN_IN. On success it hides the button and reloads the list so the new
 * entry appears.
 */
package com.pelvabex.easyCorrection.onTimeReporting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;

import com.common.httplibrary.http.HttpSender;
import com.common.util.Tip;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.Contants;
import com.pelvabex.common.ui.MemberListActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 签到记录: the member's check-in history. With the "isSignIn" extra true, a check-in is in
 * progress and the title bar's right text checks the member in.
 */
public class CheckInListActivity extends MemberListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackArrow();
        setTitle("签到记录");
        // The extra defaults to false, so a plain launch shows only the history with no check-in
        // button.
        if (getIntent().getBooleanExtra("isSignIn", false)) {
            TextView right = getTabRight();
            right.setText("签到");
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signIn();
                }
            });
        }
    }

    private void signIn() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppContext.getMemberId());
        // The address comes from AppContext's last map location. With no location yet, an empty
        // string is sent instead.
        params.put("address", AppContext.getMapLocation() != null ? AppContext.getMapLocation().getAddress() : "");
        HttpSender.post(Contants.URL_SIGN_IN, params, new DefaultGsonHttpListener(this) {
            @Override
            public void onSuccessData(String data) {
                Tip.show("签到成功");
                // Hiding the button after success blocks a second check-in from the same screen.
                // refresh clears and reloads the list so the new record is shown.
                getTabRight().setVisibility(View.GONE);
                refresh();
            }
        });
    }

    @Override
    protected String getListUrl() {
        return Contants.URL_SIGN_IN_HISTORY;
    }

    @Override
    protected void bindData(ViewHolder holder, int position) {
        JSONObject item = getItem(position);
        // The title is always "签到" and the address fills the content slot; the score slot stays
        // blank.
        bindRow(holder, "签到", item.optString("checkInTimeString"), item.optString("address"), "");
    }

    @Override
    public String getEmptyString() {
        return "签到记录";
    }
}
