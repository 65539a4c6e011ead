package com.pelvabex.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chef.com.lib.framework.bean.ListRequestParams;

import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.Contants;
import com.pelvabex.common.ui.BaseListActivity;

import org.json.JSONObject;

/**
 * 学习记录: the member's online study records of the given type.
 */
public class OnLineEduActivity extends BaseListActivity {

    public static void open(Context context, int type) {
        Intent intent = new Intent(context, OnLineEduActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Fills an item_online_edu row: title, time, content and score.
     */
    public static void bindRow(View row, String title, String time, String content, String score) {
        ((TextView) row.findViewById(R.id.item_tv_title)).setText(title);
        ((TextView) row.findViewById(R.id.item_tv_time)).setText(time);
        ((TextView) row.findViewById(R.id.item_tv_content)).setText(content);
        ((TextView) row.findViewById(R.id.item_tv_score)).setText(score);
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
        params.put("memberId", AppContext.getMemberId());
        params.put("type", String.valueOf(getIntent().getIntExtra("type", 0)));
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
        bindRow(holder.itemView, item.optString("videoName"), item.optString("studyTimeString"), "",
                "+" + item.optString("score"));
    }

    @Override
    public String getEmptyString() {
        return "学习记录";
    }
}
