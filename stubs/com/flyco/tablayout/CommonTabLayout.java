/** Stand-in for the unavailable FlycoTabLayout library: a bottom tab bar (icon, title, badge) switching fragments. */
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends FrameLayout {
    private final LinearLayout bar;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<MsgView> badges = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fm;
    private OnTabSelectListener listener;
    private int current;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    /**
     * XML attributes only reach the FrameLayout here. The library's CommonTabLayout also reads its
     * tl_ attributes (colours, icon size, indicator) from them.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    /** One tab per entity; every fragment is added to the container and only the current one shown. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities, FragmentActivity activity, int containerViewId,
                           ArrayList<Fragment> fragmentList) {
        tabs = tabEntities;
        fragments = fragmentList;
        fm = activity.getSupportFragmentManager();
        current = 0;
        FragmentTransaction t = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            t.add(containerViewId, fragments.get(i));
            if (i != current) t.hide(fragments.get(i));
        }
        t.commit();
        bar.removeAllViews();
        icons.clear();
        titles.clear();
        badges.clear();
        Context c = getContext();
        for (int i = 0; i < tabs.size(); i++) {
            FrameLayout tab = new FrameLayout(c);
            LinearLayout column = new LinearLayout(c);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(c);
            column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(c);
            title.setText(tabs.get(i).getTabTitle());
            title.setTextSize(12);
            column.addView(title);
            tab.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            MsgView badge = new MsgView(c);
            badge.setVisibility(View.GONE);
            tab.addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            int index = i;
            tab.setOnClickListener(v -> {
                if (index == current) {
                    if (listener != null) listener.onTabReselect(index);
                } else {
                    setCurrentTab(index);
                    if (listener != null) listener.onTabSelect(index);
                }
            });
            bar.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            icons.add(icon);
            titles.add(title);
            badges.add(badge);
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < icons.size(); i++) {
            boolean selected = i == current;
            icons.get(i).setImageResource(selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon());
            // The colours are fixed here. The library takes the selected and unselected title
            // colours from tl_textSelectColor and tl_textUnselectColor.
            titles.get(i).setTextColor(selected ? 0xFF333333 : 0xFF999999);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener l) { listener = l; }

    /** Shows the fragment of the tab and marks it selected; only clicks notify the listener. */
    public void setCurrentTab(int index) {
        if (fm != null && index < fragments.size() && current < fragments.size())
            fm.beginTransaction().hide(fragments.get(current)).show(fragments.get(index)).commitAllowingStateLoss();
        current = index;
        updateTabs();
    }

    public int getCurrentTab() { return current; }

    public MsgView getMsgView(int index) { return badges.get(index); }

    /** Moves the badge: leftPadding dp from the icon's right edge, bottomPadding dp from the tab's top. */
    public void setMsgMargin(int index, float leftPadding, float bottomPadding) {
        LayoutParams lp = (LayoutParams) badges.get(index).getLayoutParams();
        lp.leftMargin = dp(12 + leftPadding);
        lp.topMargin = dp(bottomPadding);
        badges.get(index).setLayoutParams(lp);
    }

    /**
     * Every count, including zero or a negative one, is shown as text here. The library shows a
     * plain dot for a count of zero or less.
     */
    public void showMsg(int index, int count) {
        MsgView badge = badges.get(index);
        badge.setText(String.valueOf(count));
        badge.setVisibility(View.VISIBLE);
    }

    public void hideMsg(int index) { badges.get(index).setVisibility(View.GONE); }
}
