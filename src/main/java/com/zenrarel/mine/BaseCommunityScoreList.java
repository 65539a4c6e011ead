/*
 * Shows the current member's score entries as a list fragment in two modes, chosen by the "type"
 * argument passed to newInstance. Type 0 requests this month's community activity sign-ins and
 * shows the nested activity name with "+timeLong". Any other type requests self-built activities,
 * filtered by status, finish flag and current month, and shows "+score". getListUrl,
 * collectionParams and bindData all branch on the same type field.
 */
package com.zenrarel.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chef.com.lib.framework.bean.ListRequestParams;

import com.pelvabex.common.AppContext;
import com.pelvabex.common.ui.BaseListFragment;
import com.pelvabex.R;

import java.util.Calendar;

import org.json.JSONObject;

public class BaseCommunityScoreList extends BaseListFragment {

    public static BaseCommunityScoreList newInstance(int type) {
        BaseCommunityScoreList fragment = new BaseCommunityScoreList();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    int type;

    int month;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12; in March this is 2 + 1 = 3.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // type and month are assigned before super.onCreate, so they already hold their values
        // when the base class's own onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindData(ViewHolder viewHolder, int position) {
        try {
            OnlineViewHolder holder = (OnlineViewHolder) viewHolder;
            JSONObject object = getItem(position);
            if (type == 0) { //社区活动
                holder.tvTitle.setText("社区活动");
                holder.tvTime.setText(object.optString("signInTimeString"));
                JSONObject jsonObject = object.optJSONObject("tbCommunityActive");
                // The text is cleared first so a recycled row does not keep an earlier item's
                // activity name when tbCommunityActive is missing.
                holder.tvContent.setText("");
                if (jsonObject != null) {
                    holder.tvContent.setText(jsonObject.optString("activeName"));
                }
                holder.tvScore.setText("+" + object.optString("timeLong"));

            } else { //自建活动
                holder.tvTitle.setText("自建活动");
                holder.tvTime.setText(object.optString("signInTimeString"));
                holder.tvContent.setText(object.optString("activeName"));
                holder.tvScore.setText("+" + object.optString("score"));

            }
        } catch (Exception e) {
            // If the cast fails or the item is null, the row keeps whatever was bound before the
            // failure.
            e.printStackTrace();
        }
    }

    @Override
    public String getListUrl() {
        return type == 0 ? "TbMemberActive/findDtlThisMonth.do" : "TbSelfSupport/listPage.do";
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        return new OnlineViewHolder(getLayoutInflater().inflate(R.layout.item_online_edu, parent, false));
    }

    @Override
    public void collectionParams(ListRequestParams params) {
        params.put("memberId", AppContext.getMemberId());
        // Only type 1 sends the extra filters, and month is sent as a string, for example "3".
        if (type == 1){ //自建活动列表
            params.put("status","5");
            params.put("isFinish","1");
            params.put("month",month+"");
        }
    }

    public class OnlineViewHolder extends BaseListFragment.ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;
        private TextView tvScore;

        public OnlineViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_tv_title);
            tvTime = itemView.findViewById(R.id.item_tv_time);
            tvContent = itemView.findViewById(R.id.item_tv_content);
            tvScore = itemView.findViewById(R.id.item_tv_score);
        }

    }
}
