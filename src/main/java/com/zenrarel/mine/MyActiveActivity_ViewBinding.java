/*
 * Connects MyActiveActivity to its layout. The constructor finds the pager and both title views in
 * source, stores them in the target's fields, and attaches click listeners that forward to
 * onViewClicked. unbind undoes all of this and may run only once per binding.
 */
package com.zenrarel.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvabex.R;

public class MyActiveActivity_ViewBinding<T extends MyActiveActivity> implements Unbinder {
  /**
   * Set to null by unbind and then checked as the already-unbound marker.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View communityTitleView;

  private View selfTitleView;

  @UiThread
  public MyActiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_community, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_community_title, "field 'cyTitle' and method 'onViewClicked'");
    target.cyTitle = Utils.castView(view, R.id.tv_community_title, "field 'cyTitle'", TextView.class);
    communityTitleView = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_self_creating_title, "field 'selfTitle' and method 'onViewClicked'");
    target.selfTitle = Utils.castView(view, R.id.tv_self_creating_title, "field 'selfTitle'", TextView.class);
    selfTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here instead of dereferencing view fields that were already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.cyTitle = null;
    target.selfTitle = null;

    communityTitleView.setOnClickListener(null);
    communityTitleView = null;
    selfTitleView.setOnClickListener(null);
    selfTitleView = null;

    this.target = null;
  }
}
