/*
 * Connects an EditSignatureActivity to its layout. The constructor looks up the signature field
 * and the OK button by id, stores the field on the activity and routes debounced OK clicks to
 * onViewClicked. unbind reverses this, and a second call throws because target is already null.
 */
package com.pelvabex.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvabex.R;

public class EditSignatureActivity_ViewBinding<T extends EditSignatureActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the OK button.
   */
  private View btnOkView;

  @UiThread
  public EditSignatureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etSignature = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'etSignature'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    btnOkView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSignature = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;

    this.target = null;
  }
}
