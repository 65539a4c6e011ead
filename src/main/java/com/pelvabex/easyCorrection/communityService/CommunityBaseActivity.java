/*
 * Activity base for community lists whose rows use community_task_item. It runs the
 * BaseListActivity setup, then adds the back arrow. CommunityTaskHolder caches seven row text
 * views, one fewer than the fragment version, which also has a handle button.
 */
package com.pelvabex.easyCorrection.communityService;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvabex.R;
import com.pelvabex.common.ui.BaseListActivity;

/**
 * Base of the community activity lists, rows on community_task_item.
 */
public abstract class CommunityBaseActivity extends BaseListActivity {
    /**
     * true for community activities, false for the activity menu.
     */
    public boolean isCommunity = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This comes after super.onCreate because the base class sets the content view, including
        // the title bar, first.
        showBackArrow();
    }

    /**
     * findViewById returns null for any id the inflated row lacks. A subclass's getViewHolder must
     * inflate a layout holding all seven ids before binding uses these fields.
     */
    public class CommunityTaskHolder extends BaseListActivity.ViewHolder {
        public TextView tvTitle, tvTime, tvAddress, tvIntro, tvManagePerson, tvSignTime, tvSignTimeTitle;

        public CommunityTaskHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
            tvManagePerson = (TextView) itemView.findViewById(R.id.tv_manage_person);
            tvSignTime = (TextView) itemView.findViewById(R.id.tv_sign_time);
            tvSignTimeTitle = (TextView) itemView.findViewById(R.id.tv_sign_time_title);
        }
    }
}
