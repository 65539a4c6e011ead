/*
 * Binds YindaoActivity's viewPager and btnGo, and routes taps on btn_go to onViewClicked through a
 * DebouncingOnClickListener, which ignores rapid repeat taps. unbind clears both fields and the
 * click listener. The button view is kept in btnGoView so the listener can still be removed after
 * the field is set to null.
 */
package com.pelvabex.common.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvabex.R;

public class YindaoActivity_ViewBinding<T extends YindaoActivity> implements Unbinder {
  protected T target;

  private View btnGoView;

  @UiThread
  public YindaoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.btnGo = Utils.castView(view, R.id.btn_go, "field 'btnGo'", Button.class);
    btnGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.btnGo = null;

    btnGoView.setOnClickListener(null);
    btnGoView = null;

    this.target = null;
  }
}
