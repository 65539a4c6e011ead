/*
 * Lists the member's live classes from URL_MY_LIVE. It turns taps back on, overriding
 * MemberListActivity's false. It also replaces gotoDetail: instead of posting to a detail URL, a
 * tap passes the row's liveId to getLabelData.
 */
package com.pelvabex.mine;

import android.os.Bundle;

import com.pelvabex.common.Contants;
import com.pelvabex.common.ui.MemberListActivity;

import org.json.JSONObject;

/**
 * 我的直播: the member's live classes; a row opens MicroLiveDetailActivity with the live labels.
 */
public class MyLiveActivity extends MemberListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackArrow();
        setTitle("我的直播");
    }

    @Override
    protected String getListUrl() {
        return Contants.URL_MY_LIVE;
    }

    @Override
    protected boolean hasViewPremission() {
        return true;
    }

    @Override
    protected void gotoDetail(int position, JSONObject item) {
        // A null row passes an empty liveId; optString also gives "" when the key is missing.
        getLabelData(item != null ? item.optString("liveId") : "");
    }

    @Override
    protected void bindData(ViewHolder holder, int position) {
        JSONObject item = getItem(position);
        // Only the name and start time are shown; content and score stay blank.
        bindRow(holder, item.optString("liveName"), item.optString("beginTimeString"), "", "");
    }

    @Override
    public String getEmptyString() {
        return "直播课程";
    }
}
