/*
 * Lists the signed-in member's activities using BaseCommunitTaskFragment's list and its
 * CommunityTaskHolder rows. It supplies the list endpoint, adds memberId to each request and fills
 * each row from the item's JSON. Every text starts empty and is replaced only when its key is
 * present, so missing data shows as blank.
 */
package com.pelvabex.mine.selfcreatefragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import chef.com.lib.framework.bean.ListRequestParams;

import com.pelvabex.common.AppContext;
import com.pelvabex.common.ui.BaseListFragment;
import com.pelvabex.easyCorrection.communityService.BaseCommunitTaskFragment;

import org.json.JSONObject;

/**
 * 我的活动
 */
public class MyActiveFragment extends BaseCommunitTaskFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLRecyclerView.setBackgroundColor(Color.parseColor("#f0f0f0"));
    }

    @Override
    public boolean isShowHandle() {
        return false;
    }

    @Override
    public String getEmptyString() {
        // Text handed to the parent for the empty-list state.
        return "我的活动";
    }

    @Override
    public String getListUrl() {
        return "TbMemberActive/listPage.do";
    }

    @Override
    public void collectionParams(ListRequestParams params) {
        // Each list request carries the current member's id.
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    public void bindData(BaseListFragment.ViewHolder holder, int position) {
        // The cast assumes the parent always creates CommunityTaskHolder rows for this list.
        BaseCommunitTaskFragment.CommunityTaskHolder commnityHolder = (CommunityTaskHolder) holder;
        JSONObject info = getItem(position);
        String activeName = "";
        String beginTime = "";
        String placeName = "";
        String activeNotes = "";
        String organizer = "";
        String signInTime = "";
        String signOutTime = "";
        try {
            // Activity details sit under "tbCommunityActive", and the place name sits one level
            // deeper under "tbServerPlace". The sign-in and sign-out times are on the outer item,
            // but they are read only when the nested object exists.
            if (info.has("tbCommunityActive")) {
                JSONObject object = info.optJSONObject("tbCommunityActive");

                if (object.has("activeName"))
                    activeName = object.getString("activeName");// 标题

                if (object.has("beginTimeString"))
                    beginTime = object.getString("beginTimeString");// 活动时间
                if (object.has("tbServerPlace")) {
                    JSONObject jsonObject = object.getJSONObject("tbServerPlace");
                    if (jsonObject.has("placeName"))
                        placeName = jsonObject.getString("placeName");
                }

                if (object.has("activeNotes"))
                    activeNotes = object.getString("activeNotes");

                if (object.has("organizer"))
                    organizer = object.getString("organizer");

                if (info.has("signInTimeString"))//签到时间
                    signInTime = info.getString("signInTimeString");
                if (info.has("signOutTimeString"))//签退时间
                    signOutTime = info.getString("signOutTimeString");
            }

        } catch (Exception e) {
            // A JSON error stops parsing at that point; values read before it are kept, and the
            // rest stay empty.
            e.printStackTrace();
        }

        // Long titles are cut short: a 12-character name becomes its first 8 characters plus
        // "...", while names of 10 characters or fewer are unchanged.
        if (!TextUtils.isEmpty(activeName) && activeName.length() > 10) {
            activeName = activeName.substring(0, 8) + "...";
        }

        commnityHolder.tvTitle.setText(activeName);
        commnityHolder.tvTime.setText(beginTime);
        commnityHolder.tvAddress.setText(placeName);

        // The notes hold HTML; fromHtml parses the markup, and toString drops the styling so only
        // plain text is shown.
        commnityHolder.tvIntro.setText(Html.fromHtml(activeNotes).toString());
        commnityHolder.tvManagePerson.setText(organizer);

        // Shown as "in/out"; when both times are missing the row shows just "/".
        commnityHolder.tvSignTime.setText(signInTime + "/" + signOutTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
