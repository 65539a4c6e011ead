/*
 * Lists the member's applications from URL_SELF_CREATING_ACTIVITY; MemberListActivity adds the
 * member id. Each row shows the name, sign-in time, place and status through bindRow. Taps open
 * nothing, because the inherited hasViewPremission returns false.
 */
package com.pelvabex.easyCorrection.communityService.selfconstruction;

import android.os.Bundle;

import com.pelvabex.common.Contants;
import com.pelvabex.common.ui.MemberListActivity;

import org.json.JSONObject;

/**
 * 审批记录: the member's self-built activity applications with their state.
 */
public class ApprovalRecordActivity extends MemberListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackArrow();
        setTitle("审批记录");
    }

    @Override
    protected String getListUrl() {
        return Contants.URL_SELF_CREATING_ACTIVITY;
    }

    @Override
    protected void bindData(ViewHolder holder, int position) {
        JSONObject item = getItem(position);
        // The status code is turned into text by the shared statusText. A missing status makes
        // optInt return 0, and that shows as an empty score slot.
        bindRow(holder, item.optString("activeName"), item.optString("signInTimeString"),
                item.optString("placeName"), SelfCreatingListFragment.statusText(item.optInt("status")));
    }

    @Override
    public String getEmptyString() {
        return "审批记录";
    }
}
