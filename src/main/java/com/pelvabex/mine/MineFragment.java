/*
 * Shows the signed-in member's profile page. onCreateView binds the views, picks the progress
 * color from the day of the month and hides the teaching, class, activity, live and progress
 * sections for members whose type is not 1. Each onResume fetches the profile again, keeps it in
 * userInfo and AppContext, and fills the views if they still exist. Clicks open the matching
 * screens, and the profile entries pass along the last fetched userInfo.
 */
package com.pelvabex.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.ToolBarFragment;
import chef.com.lib.framework.widget.CircleImageView;

import com.common.httplibrary.http.HttpSender;
import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.mine.entity.UserInfo;
import com.pelvabex.utils.GlideUtils;
import com.pelvabex.view.RadiusProgressbar;

import java.util.Calendar;
import java.util.HashMap;

public class MineFragment extends ToolBarFragment {

    @BindView(R.id.iv_person_icon)
    CircleImageView ivPersonIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_integral2)
    TextView tvIntegral2;
    @BindView(R.id.tv_community_progress)
    TextView tvCommunityProgress;
    @BindView(R.id.tv_edu_progress)
    TextView tvEduProgress;
    @BindView(R.id.progress_community)
    RadiusProgressbar progressCommunity;
    @BindView(R.id.progress_edu)
    RadiusProgressbar progressEdu;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, because the
     * fragment's views can be recreated while the fragment lives on.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_community_title)
    TextView tvCommunityTitle;
    @BindView(R.id.tv_edu_title)
    TextView tvEduTitle;
    @BindView(R.id.layout_progress)
    RelativeLayout layoutProgress;
    @BindView(R.id.line_my_teach)
    View lineMyTeach;
    @BindView(R.id.layout_my_teach)
    LinearLayout layoutMyTeach;
    @BindView(R.id.line_my_class)
    View lineMyClass;
    @BindView(R.id.layout_my_class)
    LinearLayout layoutMyClass;
    @BindView(R.id.line_my_active)
    View lineMyActive;
    @BindView(R.id.layout_my_active)
    LinearLayout layoutMyActive;
    @BindView(R.id.layout_my_live)
    LinearLayout layoutMyLive;
    @BindView(R.id.line_my_live)
    View lineMyLive;
    @BindView(R.id.layout_setting)
    LinearLayout layoutSetting;
    @BindView(R.id.view_edu)
    View viewEdu;
    @BindView(R.id.textView_1)
    TextView textView1;
    @BindView(R.id.textView_2)
    TextView textView2;
    @BindView(R.id.view_community)
    View viewCommunity;
    /**
     * Color for progress below 100 percent, chosen each time the view is created; initView applies
     * it to both the bars and their labels.
     */
    int progressColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        // progress color turns warmer towards the end of the month
        int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Day 25 or later takes the first color, days 22 to 24 the second, and any earlier day the
        // main theme color; on day 23, for example, the second one is used.
        if (date >= 25) {
            progressColor = Color.parseColor("#FD4A2E");
        } else if (date >= 22) {
            progressColor = Color.parseColor("#FF6C3F");
        } else {
            progressColor = getResources().getColor(R.color.color_main);
        }
        // Only member type 1 sees these sections; initView skips their data for other types in the
        // same way.
        if (AppContext.getMemberType() != 1) {
            layoutMyActive.setVisibility(View.GONE);
            lineMyActive.setVisibility(View.GONE);
            layoutMyClass.setVisibility(View.GONE);
            lineMyClass.setVisibility(View.GONE);
            layoutMyLive.setVisibility(View.GONE);
            lineMyLive.setVisibility(View.GONE);
            layoutMyTeach.setVisibility(View.GONE);
            lineMyTeach.setVisibility(View.GONE);
            layoutProgress.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Latest profile from getData. It is null until the first reply arrives, and in that case the
     * profile entries pass null to UserInfoEditActivity.
     */
    private UserInfo userInfo;

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume, so the page shows the server's current profile each time it
        // comes back into view.
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberId", AppContext.getMemberId());
        HttpSender.get("TbMember/fineMine.do", map, new DefaultGsonHttpListener(getToolBarActivity(), false, false) {
            @Override
            public void onSuccessData(String data) {
                userInfo = new UserInfo(data);
                // Stored in AppContext before the view check, so the new profile is kept even when
                // this fragment's views are gone.
                AppContext.setUserInfo(userInfo);
                // the view may be gone (and unbound) before the reply arrives
                if (getView() != null)
                    initView();
            }
        });
    }

    private void initView() {
        GlideUtils.avatarLoad(getToolBarActivity(), userInfo.avatarImg, ivPersonIcon);
        // An empty or null nickname falls back to the real name.
        tvName.setText(TextUtils.isEmpty(userInfo.nickName) ? userInfo.realName : userInfo.nickName);
        tvCompany.setText(userInfo.company);
        tvSignature.setText(userInfo.signature);
        // Members of other types stop here, after the fields every member sees; their score and
        // progress views were hidden in onCreateView.
        if (AppContext.getMemberType() != 1) return;
        tvIntegral.setText(userInfo.score + " 积分");
        tvIntegral2.setText(userInfo.activeScore + " 积分");
        tvCommunityProgress.setText(userInfo.active);
        // The percentage text is shown as is and parsed after removing every percent sign, e.g.
        // "85%" becomes 85.0.
        float community_progress = Float.parseFloat(userInfo.active.replaceAll("%", ""));
        progressCommunity.setProgress(community_progress);
        // Below 100 the bar and label take progressColor; at 100 or more they keep their default
        // colors, so 85.0 is colored and 100.0 is not.
        if (100F > community_progress) {
            progressCommunity.setProgressColor(progressColor);
            tvCommunityProgress.setTextColor(progressColor);
        }
        tvEduProgress.setText(userInfo.onlineLearn);
        // Same parsing and coloring as the community progress, except that the bar value is set
        // after the color.
        float edu_progress = Float.parseFloat(userInfo.onlineLearn.replaceAll("%", ""));
        if (100F > edu_progress) {
            progressEdu.setProgressColor(progressColor);
            tvEduProgress.setTextColor(progressColor);
        }
        progressEdu.setProgress(edu_progress);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; the getView check keeps a later
        // getData reply away from them.
        unbinder.unbind();
    }


    @OnClick({R.id.iv_person_icon, R.id.tv_name, R.id.tv_company, R.id.tv_signature, R.id.layout_my_teach, R.id.layout_my_live,
            R.id.layout_my_class, R.id.layout_setting, R.id.view_edu, R.id.view_community, R.id.layout_my_active})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // The avatar, name, company and signature all open the same profile editor.
            case R.id.iv_person_icon:
            case R.id.tv_name:
            case R.id.tv_company:
            case R.id.tv_signature:
                intent = new Intent(getToolBarActivity(), UserInfoEditActivity.class);
                intent.putExtra("userInfo", userInfo);
                startActivity(intent);
                break;
            case R.id.layout_my_teach:
                startActivity(new Intent(getToolBarActivity(), MyTeachActivity.class));
                break;
            case R.id.layout_my_live:
                startActivity(new Intent(getToolBarActivity(), MyLiveActivity.class));
                break;
            case R.id.layout_my_class:
                startActivity(new Intent(getToolBarActivity(), MyClassActivity.class));
                break;
            case R.id.layout_setting:
                startActivity(new Intent(getToolBarActivity(), SettingActivity.class));
                break;
            case R.id.view_edu:
                OnLineEduActivity.open(getToolBarActivity(), 0);
                break;
            case R.id.view_community:
                startActivity(new Intent(getToolBarActivity(), CommunityScoreListActivity.class));
                break;
            case R.id.layout_my_active:
                startActivity(new Intent(getToolBarActivity(), MyActiveActivity.class));
                break;
        }

    }
}
