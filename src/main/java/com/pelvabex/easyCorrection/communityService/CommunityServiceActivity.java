/*
 * Sets the two navigation rows' click targets first, then reads the optional UserInfo extra to
 * fill in the score and progress. With no extra, the screen returns early: navigation works but
 * the score and progress views keep their layout defaults. onClick routes each row to its screen
 * by view id.
 */
package com.pelvabex.easyCorrection.communityService;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvabex.R;
import com.pelvabex.common.ui.EventBusActivity;
import com.pelvabex.mine.MyActiveActivity;
import com.pelvabex.mine.entity.UserInfo;
import com.pelvabex.view.RadiusProgressbar;

/**
 * 社区服务: the member's community-service progress ("mineInfo" extra, may be absent) and the
 * ways into the activity menu and the member's activities.
 */
public class CommunityServiceActivity extends EventBusActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_service);
        showBackArrow();
        setTitle("社区服务");
        findViewById(R.id.layout_active_menu).setOnClickListener(this);
        findViewById(R.id.layout_my_active).setOnClickListener(this);
        // The click listeners are set above this line so the early return for a missing extra
        // cannot leave the rows dead.
        UserInfo info = (UserInfo) getIntent().getSerializableExtra("mineInfo");
        if (info == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_active_score)).setText((TextUtils.isEmpty(info.activeScore) ? "0" : info.activeScore) + " 积分");
        // A non-empty active value is shown as text exactly as received. It is then parsed for the
        // bar: "45.5%" loses its "%" and becomes 45.5f.
        if (!TextUtils.isEmpty(info.active)) {
            ((TextView) findViewById(R.id.tv_community_progress)).setText(info.active);
            // A value that is not a number, such as "abc%", throws NumberFormatException. It is
            // caught and printed, so the text still shows while the bar keeps its previous
            // progress.
            try {
                ((RadiusProgressbar) findViewById(R.id.progress_community))
                        .setProgress(Float.parseFloat(info.active.replaceAll("%", "")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.layout_active_menu == v.getId()) {
            startActivity(new Intent(this, ActiveMenuActivity.class));
        } else if (R.id.layout_my_active == v.getId()) {
            startActivity(new Intent(this, MyActiveActivity.class));
        }
    }
}
