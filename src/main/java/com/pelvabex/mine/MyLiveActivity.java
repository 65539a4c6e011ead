package com.pelvabex.mine;

import android.os.Bundle;
import android.view.ViewGroup;

import chef.com.lib.framework.bean.ListRequestParams;

import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.Contants;
import com.pelvabex.common.ui.BaseListActivity;

import org.json.JSONObject;

/**
 * 我的直播: the member's live classes; a row opens MicroLiveDetailActivity with the live labels.
 */
public class MyLiveActivity extends BaseListActivity {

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
    protected void collectionParams(ListRequestParams params) {
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    protected void gotoDetail(int position, JSONObject item) {
        getLabelData(item != null ? item.optString("liveId") : "");
    }

    @Override
    protected ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.item_online_edu, parent, false));
    }

    @Override
    protected void bindData(ViewHolder holder, int position) {
        JSONObject item = getItem(position);
        OnLineEduActivity.bindRow(holder.itemView, item.optString("liveName"), item.optString("beginTimeString"), "", "");
    }

    @Override
    public String getEmptyString() {
        return "直播课程";
    }
}
