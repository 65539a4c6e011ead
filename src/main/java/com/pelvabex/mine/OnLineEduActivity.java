/*
 * open puts an int "type" extra on the intent and starts the activity. Each page request then
 * carries the member id from MemberListActivity plus that type as a string. Rows show the video
 * name, study time and the score with a leading "+".
 */
package com.pelvabex.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import chef.com.lib.framework.bean.ListRequestParams;

import com.pelvabex.common.Contants;
import com.pelvabex.common.ui.MemberListActivity;

import org.json.JSONObject;

/**
 * 学习记录: the member's online study records of the given type.
 */
public class OnLineEduActivity extends MemberListActivity {

    public static void open(Context context, int type) {
        Intent intent = new Intent(context, OnLineEduActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackArrow();
        setTitle("学习记录");
    }

    @Override
    protected String getListUrl() {
        return Contants.URL_EDU_HISTORY;
    }

    @Override
    protected void collectionParams(ListRequestParams params) {
        // The super call keeps the member id filter. Without it, the request would carry only the
        // type.
        super.collectionParams(params);
        // A missing extra reads as 0 and is sent as "0". After open(context, 2), "2" is sent.
        params.put("type", String.valueOf(getIntent().getIntExtra("type", 0)));
    }

    @Override
    protected void bindData(ViewHolder holder, int position) {
        JSONObject item = getItem(position);
        // The score gets a "+" in front: "3" becomes "+3", and a missing score shows "+" alone.
        bindRow(holder, item.optString("videoName"), item.optString("studyTimeString"), "",
                "+" + item.optString("score"));
    }

    @Override
    public String getEmptyString() {
        return "学习记录";
    }
}
