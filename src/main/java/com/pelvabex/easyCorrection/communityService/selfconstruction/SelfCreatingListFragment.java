/*
 * Fragment list of self-built activity applications from URL_SELF_CREATING_ACTIVITY, filtered by
 * member only when getIsMine says so. Rows use the community task holder with the handle button
 * shown. The status code is turned into text by statusText, which ApprovalRecordActivity also
 * uses, so both screens label states the same way.
 */
package com.pelvabex.easyCorrection.communityService.selfconstruction;

import chef.com.lib.framework.bean.ListRequestParams;

import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.Contants;
import com.pelvabex.common.ui.BaseListFragment;
import com.pelvabex.easyCorrection.communityService.BaseCommunitTaskFragment;

import org.json.JSONObject;

/**
 * 自建活动: the self-built activity applications (rows activeName, signInTimeString, placeName,
 * status).
 */
public class SelfCreatingListFragment extends BaseCommunitTaskFragment {

    /**
     * Codes 1, 2, 3 and 5 have labels. Any other code, including 4 and the 0 that optInt gives for
     * a missing field, returns an empty string.
     */
    public static String statusText(int status) {
        switch (status) {
            case 1:
                return "待审核";
            case 2:
                return "已通过";
            case 3:
                return "未通过";
            case 5:
                return "已完成";
            default:
                return "";
        }
    }

    @Override
    public boolean isShowHandle() {
        return true;
    }

    /**
     * true lists only the current member's applications.
     */
    public boolean getIsMine() {
        // With false, collectionParams adds no memberId, so the list is not narrowed to one
        // member. A subclass returns true to get only its own rows.
        return false;
    }

    @Override
    public String getListUrl() {
        return Contants.URL_SELF_CREATING_ACTIVITY;
    }

    @Override
    public String getEmptyString() {
        return "自建活动";
    }

    @Override
    public void collectionParams(ListRequestParams params) {
        if (getIsMine()) {
            params.put("memberId", AppContext.getMemberId());
        }
    }

    @Override
    public void bindData(BaseListFragment.ViewHolder vHolder, int position) {
        // The cast holds because the inherited getViewHolder only ever creates
        // CommunityTaskHolder.
        CommunityTaskHolder holder = (CommunityTaskHolder) vHolder;
        JSONObject item = getItem(position);
        String status = statusText(item.optInt("status"));
        holder.tvTitle.setText(item.optString("activeName"));
        holder.tvTime.setText(item.optString("signInTimeString"));
        holder.tvAddress.setText(item.optString("placeName"));
        // The sign-in time slot is relabeled "状态" and reused for the status, since the sign-in
        // time is already shown in tvTime.
        holder.tvSignTimeTitle.setText("状态");
        holder.tvSignTime.setText(status);
        // The button repeats the status text. Status 2, for example, shows "已通过" both in
        // tvSignTime and on the button.
        if (isShowHandle()) {
            holder.handleBtn.setText(status);
            holder.handleBtn.setBackgroundResource(R.drawable.search_education_text_bg);
        }
    }
}
