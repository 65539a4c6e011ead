/*
 * Fragment list of the member's messages, fetched page by page from TbMemberMsg/listPage.do with
 * the member id added to each request. Each row is an item_message showing title, content and
 * creation time. hasViewPremission returns false, so taps do nothing.
 */
package com.pelvabex.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chef.com.lib.framework.bean.ListRequestParams;

import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.ui.BaseListFragment;

import org.json.JSONObject;

/**
 * 消息: the member's messages, newest first.
 */
public class NewMessageFrament extends BaseListFragment {

    @Override
    public String getListUrl() {
        return "TbMemberMsg/listPage.do";
    }

    @Override
    public void collectionParams(ListRequestParams params) {
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        // Inflating with attach set to false lets the RecyclerView add the row itself.
        return new MessageHolder(getLayoutInflater().inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void bindData(ViewHolder holder, int position) {
        // The cast holds because getViewHolder only ever returns MessageHolder.
        MessageHolder messageHolder = (MessageHolder) holder;
        JSONObject item = getItem(position);
        // optString returns "" for a missing key, so an incomplete message shows blanks instead of
        // failing.
        messageHolder.tvTitle.setText(item.optString("title"));
        messageHolder.tvContent.setText(item.optString("content"));
        messageHolder.tvTime.setText(item.optString("createTimeString"));
    }

    /**
     * A message has no detail page.
     */
    @Override
    protected boolean hasViewPremission() {
        return false;
    }

    @Override
    public String getEmptyString() {
        return "消息";
    }

    /**
     * The three text views are looked up once per row view, so bindData can reuse them on every
     * rebind.
     */
    class MessageHolder extends ViewHolder {
        TextView tvTitle, tvContent, tvTime;

        MessageHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
