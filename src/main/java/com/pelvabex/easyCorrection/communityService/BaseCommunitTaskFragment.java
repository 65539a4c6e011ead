/*
 * Base for fragment lists whose rows use community_task_item. getViewHolder builds a
 * CommunityTaskHolder, which looks up the row's text views once per row view. The holder also
 * shows or hides the handle button from the subclass's isShowHandle answer. Subclasses supply the
 * URL, params and binding, then cast each holder back to CommunityTaskHolder.
 */
package com.pelvabex.easyCorrection.communityService;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvabex.R;
import com.pelvabex.common.ui.BaseListFragment;

/**
 * Base of the community task lists in fragments, rows on community_task_item.
 */
public abstract class BaseCommunitTaskFragment extends BaseListFragment {

    /**
     * Whether the row's handle button is shown.
     */
    public abstract boolean isShowHandle();

    /**
     * These rows have no detail screen.
     */
    @Override
    protected boolean hasViewPremission() {
        return false;
    }

    @Override
    public BaseListFragment.ViewHolder getViewHolder(ViewGroup parent) {
        // Passing the parent with attach set to false gives the row correct layout params but
        // leaves attaching to the RecyclerView.
        return new CommunityTaskHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.community_task_item, parent, false));
    }

    public class CommunityTaskHolder extends BaseListFragment.ViewHolder {
        public TextView tvTitle, tvTime, tvAddress, tvIntro, tvManagePerson, tvSignTime, tvSignTimeTitle, handleBtn;

        public CommunityTaskHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
            tvManagePerson = (TextView) itemView.findViewById(R.id.tv_manage_person);
            tvSignTime = (TextView) itemView.findViewById(R.id.tv_sign_time);
            tvSignTimeTitle = (TextView) itemView.findViewById(R.id.tv_sign_time_title);
            handleBtn = (TextView) itemView.findViewById(R.id.handle_btn);
            // isShowHandle is read only when a holder is built. Its answer must stay fixed for the
            // fragment's life, because recycled rows keep the visibility set here.
            handleBtn.setVisibility(isShowHandle() ? View.VISIBLE : View.GONE);
        }
    }
}
