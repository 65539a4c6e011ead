package com.pelvabex.easyCorrection.communityService.selfconstruction;

import android.os.Bundle;
import android.view.ViewGroup;

import chef.com.lib.framework.bean.ListRequestParams;

import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.Contants;
import com.pelvabex.common.ui.BaseListActivity;
import com.pelvabex.mine.OnLineEduActivity;

import org.json.JSONObject;

/**
 * 审批记录: the member's self-built activity applications with their state.
 */
public class ApprovalRecordActivity extends BaseListActivity {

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
    protected void collectionParams(ListRequestParams params) {
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    protected boolean hasViewPremission() {
        return false;
    }

    @Override
    protected ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.item_online_edu, parent, false));
    }

    @Override
    protected void bindData(ViewHolder holder, int position) {
        JSONObject item = getItem(position);
        OnLineEduActivity.bindRow(holder.itemView, item.optString("activeName"), item.optString("signInTimeString"),
                item.optString("placeName"), SelfCreatingListFragment.statusText(item.optInt("status")));
    }

    @Override
    public String getEmptyString() {
        return "审批记录";
    }
}
