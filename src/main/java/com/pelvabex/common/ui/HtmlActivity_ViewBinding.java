/*
 * Binds the webView and notes fields of HtmlActivity to their layout views when created, and
 * clears them again on unbind. findRequiredViewAsType throws when an id is missing or the view has
 * another type.
 */
package com.pelvabex.common.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvabex.R;

public class HtmlActivity_ViewBinding<T extends HtmlActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HtmlActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.notes = null;

    this.target = null;
  }
}
