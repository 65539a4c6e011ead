/*
 * First-run guide of three full-screen image pages in a ViewPager, with a button that leads to
 * login. onCreate clears the "isFirst" preference at once, so LaunchActivity shows the guide only
 * once, even if the user leaves early.
 */
package com.pelvabex.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chef.com.lib.framework.ToolBarActivity;
import chef.com.lib.framework.widget.FragmentAdapter;

import com.blankj.utilcode.util.SPUtils;
import com.pelvabex.R;
import com.pelvabex.mine.LoginActivity;

import java.util.ArrayList;

public class YindaoActivity extends ToolBarActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.btn_go)
    Button btnGo;

    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolBar();
        setContentView(R.layout.activity_yindao);
        ButterKnife.bind(this);
        SPUtils.getInstance().put("isFirst", false);
        fragments = new ArrayList<>();
        // The pages are images 3, 1, 2 in that order. onPageSelected compares against
        // fragments.size() - 1, so with three pages the button appears at position 2.
        fragments.add(YindaoFragment.getInstance(R.mipmap.ic_yindao_3));
        fragments.add(YindaoFragment.getInstance(R.mipmap.ic_yindao_1));
        fragments.add(YindaoFragment.getInstance(R.mipmap.ic_yindao_2));
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
    }

    @OnClick(R.id.btn_go)
    public void onViewClicked() {
        startActivity(new Intent(YindaoActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // the button is only shown on the last page
        if (position == fragments.size() - 1) {
            btnGo.setVisibility(View.VISIBLE);
        } else {
            btnGo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
