/*
 * Connects UserInfoEditActivity's annotated fields to views found under a given root view. It also
 * routes clicks on the icon and signature rows to onViewClicked. The constructor fills every field
 * and keeps the two clickable views, and unbind clears those fields and listeners.
 */
package com.pelvabex.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvabex.R;

public class UserInfoEditActivity_ViewBinding<T extends UserInfoEditActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * The two clickable views are held so unbind can remove the listeners set on them.
   */
  private View iconView;

  private View signatureView;

  @UiThread
  public UserInfoEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has the wrong type; the description
    // string names the field in that error.
    target.etName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'etName'", EditText.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.layoutCompany = Utils.findRequiredViewAsType(source, R.id.layout_company, "field 'layoutCompany'", LinearLayout.class);
    target.ivPersonIcon = Utils.findRequiredViewAsType(source, R.id.iv_person_icon, "field 'ivPersonIcon'", ImageView.class);
    // The description names both the field and the method because this view serves both of them.
    view = Utils.findRequiredView(source, R.id.layout_icon, "field 'layoutIcon' and method 'onViewClicked'");
    target.layoutIcon = Utils.castView(view, R.id.layout_icon, "field 'layoutIcon'", LinearLayout.class);
    iconView = view;
    // Wraps the click in ButterKnife's debouncing listener, so quick repeated taps do not each
    // reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_signature, "field 'layoutSignature' and method 'onViewClicked'");
    target.layoutSignature = Utils.castView(view, R.id.layout_signature, "field 'layoutSignature'", LinearLayout.class);
    signatureView = view;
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
    // Unbinding a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.layoutName = null;
    target.tvCompany = null;
    target.layoutCompany = null;
    target.ivPersonIcon = null;
    target.layoutIcon = null;
    target.tvSignature = null;
    target.layoutSignature = null;

    // Listeners are cleared before the references are dropped, so the views stop holding anonymous
    // listeners that reference target.
    iconView.setOnClickListener(null);
    iconView = null;
    signatureView.setOnClickListener(null);
    signatureView = null;

    this.target = null;
  }
}
