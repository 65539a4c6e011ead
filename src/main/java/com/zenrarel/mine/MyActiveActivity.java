/*
 * Hosts a two-page ViewPager of list fragments that the user switches either by swiping or by
 * tapping two title TextViews acting as tabs. onCreate inflates the layout, binds the views with
 * ButterKnife, and then initView builds the fragment list and hands it, with matching titles, to
 * TabAdapter. The page-change listener and the title click handler both go through switchTitle,
 * which moves the pager and swaps text colour and background on the two titles so the selected one
 * stands out. An options menu item opens the approval record screen when showApprovalList allows
 * it.
 */
package com.zenrarel.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvabex.common.ui.BaseListFragment;
import com.pelvabex.easyCorrection.EducationDefaultActivity;
import com.pelvabex.easyCorrection.communityService.selfconstruction.ApprovalRecordActivity;
import com.pelvabex.mine.selfcreatefragment.MineSelfCreatingFragment;
import com.pelvabex.mine.selfcreatefragment.MyActiveFragment;
import com.pelvabex.R;

import java.util.ArrayList;
import java.util.List;

public class MyActiveActivity extends EducationDefaultActivity {
    @BindView(R.id.vp_community)
    public ViewPager mViewPager;
    @BindView(R.id.tv_community_title)
    public TextView cyTitle;
    @BindView(R.id.tv_self_creating_title)
    public TextView selfTitle;
    public int titleResId = R.string.community_task;
    public boolean isRefresh = false;

    /**
     * TabAdapter is given this same list, so index 0 is MyActiveFragment and index 1 is
     * MineSelfCreatingFragment, matching the 0 and 1 indices used by switchTitle and
     * onViewClicked.
     */
    public List<BaseListFragment> fragments = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_community);
        showBackArrow();
        setTitle("我的活动");
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before initView, which dereferences mViewPager.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        // The title order must match the fragment order in initFragments, because getPageTitle and
        // getItem index both lists by the same position.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.community_title));
        titles.add(getString(R.string.self_construction_activities));

        initFragments();
        // With a limit of 1 and only two pages, both fragments stay alive whichever page is
        // showing.
        mViewPager.setOffscreenPageLimit(1);
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(),fragments,titles);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title highlighting in step when the page changes by a swipe rather
                // than a tap.
                switchTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Appends to the field list, so a second call would add duplicates and raise the adapter's
     * page count to four.
     */
    public void initFragments(){
        fragments.add(new MyActiveFragment());
        fragments.add(new MineSelfCreatingFragment());
    }

    /**
     * Serves pages straight from the activity's list, so getCount follows its size and
     * getPageTitle needs titles to have at least as many entries.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        private List<BaseListFragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public TabAdapter(FragmentManager fm, List<BaseListFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses a generic add menu and retitles its item as the approval-records entry.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        MenuItem item = menu.findItem(R.id.menu_id_add);
        item.setTitle(R.string.approval_records_title);
        // showApprovalList decides visibility; in this class it returns true, so the item always
        // shows.
        item.setVisible(showApprovalList());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_id_add == item.getItemId()) {
            startActivity(new Intent(MyActiveActivity.this, ApprovalRecordActivity.class));
            return true;
        }
        return false;
    }

    @OnClick({R.id.tv_community_title,
            R.id.tv_self_creating_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_community_title:
                switchTitle(0);
                break;
            case R.id.tv_self_creating_title:
                switchTitle(1);
                break;
        }
    }

    /**
     * Index 0 gives cyTitle white text on search_education_text_bg and selfTitle black_33 on
     * default_text_bg; any other index, such as 1, swaps the two styles.
     */
    public void switchTitle(int index){
        mViewPager.setCurrentItem(index);
        selfTitle.setTextColor(index == 0 ? getResources().getColor(R.color.black_33):Color.WHITE);
        selfTitle.setBackgroundResource(index == 0 ? R.drawable.default_text_bg: R.drawable.search_education_text_bg);
        cyTitle.setTextColor(index == 0 ? Color.WHITE:getResources().getColor(R.color.black_33));
        cyTitle.setBackgroundResource(index == 0 ? R.drawable.search_education_text_bg:R.drawable.default_text_bg);
    }

    /**
     * Overridable switch for the approval-records menu item; this class always returns true.
     */
    public boolean showApprovalList() {
        return true;
    }

}
