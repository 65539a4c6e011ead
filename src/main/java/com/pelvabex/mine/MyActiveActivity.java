/*
 * Shows two list pages in a ViewPager, with two title TextViews acting as tabs, plus a menu item
 * that opens ApprovalRecordActivity. onCreate sets the layout, binds the views and then builds the
 * pages. A swipe (through onPageSelected) and a title click (through onViewClicked) both end in
 * switchTitle, which moves the pager and restyles the two titles. The index order of the fragments
 * list decides which page is 0 and which is 1, and switchTitle relies on that order.
 */
package com.pelvabex.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvabex.R;
import com.pelvabex.common.ui.BaseListFragment;
import com.pelvabex.easyCorrection.EducationDefaultActivity;
import com.pelvabex.easyCorrection.communityService.selfconstruction.ApprovalRecordActivity;
import com.pelvabex.mine.selfcreatefragment.MineSelfCreatingFragment;
import com.pelvabex.mine.selfcreatefragment.MyActiveFragment;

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
     * Filled by initFragments and passed to TabAdapter by reference, so the adapter reads this
     * same list; index 0 is the page linked to cyTitle and index 1 the page linked to selfTitle.
     */
    public List<BaseListFragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_community);
        showBackArrow();
        setTitle("我的活动");
        // Binding has to follow setContentView, so the ids exist, and come before initView, which
        // uses mViewPager straight away.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * onCreateOptionsMenu uses this result as the menu item's visibility; it always returns true
     * here, so a subclass that wants the item hidden has to override it.
     */
    public boolean showApprovalList() {
        return true;
    }

    private void initView() {
        // Titles are added in the same order as the fragments, because getPageTitle indexes them
        // by page position.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.community_title));
        titles.add(getString(R.string.self_construction_activities));
        initFragments();
        // With a limit of one page on each side and only two pages, both fragments stay created
        // while the user switches between them.
        mViewPager.setOffscreenPageLimit(1);
        TabAdapter mAdapter = new TabAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mAdapter);

        // Only page selection is handled, so a swipe restyles the titles just as a title click
        // does.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switchTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Appends to the list rather than replacing it, so calling this again after initView would add
     * extra pages.
     */
    public void initFragments() {
        fragments.add(new MyActiveFragment());
        fragments.add(new MineSelfCreatingFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_add, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_id_add);
        menuItem.setTitle(R.string.approval_records_title);
        menuItem.setVisible(showApprovalList());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (R.id.menu_id_add == item.getItemId()) {
            startActivity(new Intent(this, ApprovalRecordActivity.class));
            result = true;
        }
        // Returns true only for the approval-records item; every other item reports not handled.
        return result;
    }

    /**
     * Maps the two title ids to page indexes 0 and 1; a click on any other view does nothing.
     */
    @OnClick({R.id.tv_community_title, R.id.tv_self_creating_title})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if(R.id.tv_community_title == viewId) {
            switchTitle(0);
        } else if(R.id.tv_self_creating_title == viewId) {
            switchTitle(1);
        }
    }

    /**
     * For position 0, cyTitle gets white text on search_education_text_bg and selfTitle gets
     * black_33 text on default_text_bg; for any nonzero position the styles swap. Example:
     * switchTitle(1) shows the second fragment and highlights selfTitle.
     */
    public void switchTitle(int position){
        mViewPager.setCurrentItem(position);
        selfTitle.setTextColor(position == 0 ? getResources().getColor(R.color.black_33) : Color.WHITE);
        selfTitle.setBackgroundResource(position == 0 ? R.drawable.default_text_bg : R.drawable.search_education_text_bg);
        cyTitle.setTextColor(position != 0 ? getResources().getColor(R.color.black_33) : Color.WHITE);
        cyTitle.setBackgroundResource(position != 0 ? R.drawable.default_text_bg : R.drawable.search_education_text_bg);
    }

    /**
     * FragmentPagerAdapter keeps the fragment instances that getItem returns. The titles list must
     * be at least as long as the fragments list, or getPageTitle throws IndexOutOfBoundsException.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        /**
         * The empty initial lists are always replaced by the lists passed to the constructor.
         */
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
}
