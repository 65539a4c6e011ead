package com.zenrarel.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import chef.com.lib.framework.widget.CircleImageView;

import com.zenrarel.view.RadiusProgressbar;
import com.pelvabex.R;

/**
 * Binds views from the fragment's layout into the MineFragment fields and sends clicks on eleven
 * of them to target.onViewClicked; unbind() undoes both.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  /**
   * The view7f… fields keep each clicked view so unbind() can detach its listener after the
   * target's fields are cleared.
   */
  private View view7f0901a9;

  private View view7f0903d3;

  private View view7f0903a1;

  private View view7f0903ed;

  private View view7f0901d2;

  private View view7f0901d3;

  private View view7f0901d4;

  private View view7f0901d1;

  private View view7f0901df;

  private View view7f090422;

  private View view7f090423;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_person_icon, "field 'ivPersonIcon' and method 'onViewClicked'");
    // castView throws if the found view is not a CircleImageView, so the layout type must match
    // the field type.
    target.ivPersonIcon = Utils.castView(view, R.id.iv_person_icon, "field 'ivPersonIcon'", CircleImageView.class);
    view7f0901a9 = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so a second
    // click on any bound view in the same frame is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same method; MineFragment has to tell the views apart by p0's
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    view7f0903d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_company, "field 'tvCompany' and method 'onViewClicked'");
    target.tvCompany = Utils.castView(view, R.id.tv_company, "field 'tvCompany'", TextView.class);
    view7f0903a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one call, and no reference is kept for
    // unbind().
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView_1, "field 'textView1'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView_2, "field 'textView2'", TextView.class);
    target.tvIntegral2 = Utils.findRequiredViewAsType(source, R.id.tv_integral2, "field 'tvIntegral2'", TextView.class);
    target.tvEduTitle = Utils.findRequiredViewAsType(source, R.id.tv_edu_title, "field 'tvEduTitle'", TextView.class);
    target.progressEdu = Utils.findRequiredViewAsType(source, R.id.progress_edu, "field 'progressEdu'", RadiusProgressbar.class);
    target.tvEduProgress = Utils.findRequiredViewAsType(source, R.id.tv_edu_progress, "field 'tvEduProgress'", TextView.class);
    target.tvCommunityTitle = Utils.findRequiredViewAsType(source, R.id.tv_community_title, "field 'tvCommunityTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_signature, "field 'tvSignature' and method 'onViewClicked'");
    target.tvSignature = Utils.castView(view, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    view7f0903ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressCommunity = Utils.findRequiredViewAsType(source, R.id.progress_community, "field 'progressCommunity'", RadiusProgressbar.class);
    target.tvCommunityProgress = Utils.findRequiredViewAsType(source, R.id.tv_community_progress, "field 'tvCommunityProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_class, "field 'layoutMyClass' and method 'onViewClicked'");
    target.layoutMyClass = Utils.castView(view, R.id.layout_my_class, "field 'layoutMyClass'", LinearLayout.class);
    view7f0901d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_live, "field 'layoutMyLive' and method 'onViewClicked'");
    target.layoutMyLive = Utils.castView(view, R.id.layout_my_live, "field 'layoutMyLive'", LinearLayout.class);
    view7f0901d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_teach, "field 'layoutMyTeach' and method 'onViewClicked'");
    target.layoutMyTeach = Utils.castView(view, R.id.layout_my_teach, "field 'layoutMyTeach'", LinearLayout.class);
    view7f0901d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_active, "field 'layoutMyActive' and method 'onViewClicked'");
    target.layoutMyActive = Utils.castView(view, R.id.layout_my_active, "field 'layoutMyActive'", LinearLayout.class);
    view7f0901d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "field 'layoutSetting' and method 'onViewClicked'");
    target.layoutSetting = Utils.castView(view, R.id.layout_setting, "field 'layoutSetting'", LinearLayout.class);
    view7f0901df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.view_community, "field 'viewCommunity' and method 'onViewClicked'");
    // viewCommunity and viewEdu are declared as plain View, so they are assigned without a cast.
    target.viewCommunity = view;
    view7f090422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_edu, "field 'viewEdu' and method 'onViewClicked'");
    target.viewEdu = view;
    view7f090423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The divider lines are also plain Views and have no listeners.
    target.lineMyClass = Utils.findRequiredView(source, R.id.line_my_class, "field 'lineMyClass'");
    target.lineMyLive = Utils.findRequiredView(source, R.id.line_my_live, "field 'lineMyLive'");
    target.lineMyTeach = Utils.findRequiredView(source, R.id.line_my_teach, "field 'lineMyTeach'");
    target.lineMyActive = Utils.findRequiredView(source, R.id.line_my_active, "field 'lineMyActive'");
  }

  /**
   * This may run only once per binding. It clears the fragment's view fields and removes
   * listeners, so neither side keeps the other alive after the view is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call lands here because this.target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPersonIcon = null;
    target.tvName = null;
    target.tvCompany = null;
    target.textView1 = null;
    target.tvIntegral = null;
    target.textView2 = null;
    target.tvIntegral2 = null;
    target.tvEduTitle = null;
    target.progressEdu = null;
    target.tvEduProgress = null;
    target.tvCommunityTitle = null;
    target.tvSignature = null;
    target.progressCommunity = null;
    target.tvCommunityProgress = null;
    target.layoutMyClass = null;
    target.layoutMyLive = null;
    target.layoutMyTeach = null;
    target.layoutMyActive = null;
    target.layoutSetting = null;
    target.layoutProgress = null;
    target.tvTitle = null;
    target.layoutTitle = null;
    target.viewCommunity = null;
    target.viewEdu = null;
    target.lineMyClass = null;
    target.lineMyLive = null;
    target.lineMyTeach = null;
    target.lineMyActive = null;

    // Each listener captures target. Removing it breaks the view-to-fragment reference even if a
    // view outlives the fragment's fields.
    view7f0901a9.setOnClickListener(null);
    view7f0901a9 = null;
    view7f0903d3.setOnClickListener(null);
    view7f0903d3 = null;
    view7f0903a1.setOnClickListener(null);
    view7f0903a1 = null;
    view7f0903ed.setOnClickListener(null);
    view7f0903ed = null;
    view7f0901d2.setOnClickListener(null);
    view7f0901d2 = null;
    view7f0901d3.setOnClickListener(null);
    view7f0901d3 = null;
    view7f0901d4.setOnClickListener(null);
    view7f0901d4 = null;
    view7f0901d1.setOnClickListener(null);
    view7f0901d1 = null;
    view7f0901df.setOnClickListener(null);
    view7f0901df = null;
    view7f090422.setOnClickListener(null);
    view7f090422 = null;
    view7f090423.setOnClickListener(null);
    view7f090423 = null;

    // This is cleared last, so the guard above only trips after a complete unbind.
    this.target = null;
  }
}
