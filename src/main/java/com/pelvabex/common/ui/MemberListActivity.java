package com.pelvabex.common.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import chef.com.lib.framework.bean.ListRequestParams;

import com.pelvabex.R;
import com.pelvabex.common.AppContext;

/**
 * A list of the member's own rows, each shown in an item_online_edu row.
 */
public abstract class MemberListActivity extends BaseListActivity {

    @Override
    protected void collectionParams(ListRequestParams params) {
        params.put("memberId", AppContext.getMemberId());
    }

    /**
     * Rows open nothing unless a subclass says so.
     */
    @Override
    protected boolean hasViewPremission() {
        return false;
    }

    @Override
    protected ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.item_online_edu, parent, false));
    }

    /**
     * Fills the row: title, time, content and score.
     */
    protected void bindRow(ViewHolder holder, String title, String time, String content, String score) {
        ((TextView) holder.itemView.findViewById(R.id.item_tv_title)).setText(title);
        ((TextView) holder.itemView.findViewById(R.id.item_tv_time)).setText(time);
        ((TextView) holder.itemView.findViewById(R.id.item_tv_content)).setText(content);
        ((TextView) holder.itemView.findViewById(R.id.item_tv_score)).setText(score);
    }
}
