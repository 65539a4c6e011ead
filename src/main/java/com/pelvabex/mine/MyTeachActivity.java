package com.pelvabex.mine;

import android.os.Bundle;
import android.view.ViewGroup;

import chef.com.lib.framework.bean.ListRequestParams;

import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.ui.BaseListActivity;

import org.json.JSONObject;

/**
 * 我的讲座: the member's lectures.
 */
public class MyTeachActivity extends BaseListActivity {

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
        OnLineEduActivity.bindRow(holder.itemView, item.optString("lectureName"), item.optString("beginTimeString"),
                item.optString("placeName"), item.optString("score") + "积分");
    }

    @Override
    public String getEmptyString() {
        return "讲座";
    }
}
