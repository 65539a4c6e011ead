/*
 * Lists the member's lectures from TbMemberLecture/listPage.do. Each row shows the lecture name,
 * start time, place and score. Taps open nothing.
 */
package com.pelvabex.mine;

import android.os.Bundle;

import com.pelvabex.common.ui.MemberListActivity;

import org.json.JSONObject;

/**
 * 我的讲座: the member's lectures.
 */
public class MyTeachActivity extends MemberListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackArrow();
        setTitle("我的讲座");
    }

    @Override
    protected String getListUrl() {
        return "TbMemberLecture/listPage.do";
    }

    @Override
    protected void bindData(ViewHolder holder, int position) {
        JSONObject item = getItem(position);
        // isNull is true for both a missing key and a JSON null, and either shows a blank place. A
        // score of "5" shows as "5积分", and a missing score as "积分".
        bindRow(holder, item.optString("lectureName"), item.optString("beginTimeString"),
                item.isNull("placeName") ? "" : item.optString("placeName"), item.optString("score") + "积分");
    }

    @Override
    public String getEmptyString() {
        return "讲座";
    }
}
