/*
 * Attaches MineFragment's view fields to views found in a source hierarchy and routes clicks on
 * eleven of those views to the fragment's single onViewClicked handler. The constructor looks up
 * each view by resource id, casts it to the field's type and stores it in the target. Each
 * clickable view is also kept in a private field so that unbind can detach its listener. unbind
 * clears every target field and listener and then nulls target, so calling it a second time throws
 * IllegalStateException.
 */
package com.pelvabex.mine;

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

import com.pelvabex.R;
import com.pelvabex.view.RadiusProgressbar;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
	/**
	 * Holds the fragment whose fields get filled; unbind sets it to null, and that null is how a
	 * repeated unbind is detected.
	 */
	protected T target;

	/**
	 * This field and the ten like it below exist only so unbind can remove the click listeners;
	 * non-clickable views get no such reference.
	 */
	private View personIconView;

	private View nameView;

	private View companyView;

	private View signatureView;

	private View myClassView;

	private View myLiveView;

	private View myTeachView;

	private View myActiveView;

	private View settingView;

	private View communityView;

	private View eduView;

	@UiThread
	public MineFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// The lookup and the cast are separate steps here, because the same view object also needs
		// a listener and a saved reference; the description names both the field and the handler
		// so a failure points at either.
		view = Utils.findRequiredView(source, R.id.iv_person_icon, "field 'ivPersonIcon' and method 'onViewClicked'");
		target.ivPersonIcon = Utils.castView(view, R.id.iv_person_icon, "field 'ivPersonIcon'", CircleImageView.class);
		personIconView = view;
		// ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick. All
		// eleven listeners forward the clicked view to the same onViewClicked, which must tell
		// them apart by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
		target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
		nameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_company, "field 'tvCompany' and method 'onViewClicked'");
		target.tvCompany = Utils.castView(view, R.id.tv_company, "field 'tvCompany'", TextView.class);
		companyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Views with no click handler use findRequiredViewAsType, which finds and casts in one
		// call, and no private reference is kept for them.
		target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView_1, "field 'textView1'", TextView.class);
		target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
		target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView_2, "field 'textView2'", TextView.class);
		target.tvIntegral2 = Utils.findRequiredViewAsType(source, R.id.tv_integral2, "field 'tvIntegral2'", TextView.class);
		target.tvEduTitle = Utils.findRequiredViewAsType(source, R.id.tv_edu_title, "field 'tvEduTitle'", TextView.class);
		// The progress bars are cast to the app's RadiusProgressbar type, so the layout must
		// declare that class for these ids or the cast fails.
		target.progressEdu = Utils.findRequiredViewAsType(source, R.id.progress_edu, "field 'progressEdu'", RadiusProgressbar.class);
		target.tvEduProgress = Utils.findRequiredViewAsType(source, R.id.tv_edu_progress, "field 'tvEduProgress'", TextView.class);
		target.tvCommunityTitle = Utils.findRequiredViewAsType(source, R.id.tv_community_title, "field 'tvCommunityTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_signature, "field 'tvSignature' and method 'onViewClicked'");
		target.tvSignature = Utils.castView(view, R.id.tv_signature, "field 'tvSignature'", TextView.class);
		signatureView = view;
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
		myClassView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_my_live, "field 'layoutMyLive' and method 'onViewClicked'");
		target.layoutMyLive = Utils.castView(view, R.id.layout_my_live, "field 'layoutMyLive'", LinearLayout.class);
		myLiveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_my_teach, "field 'layoutMyTeach' and method 'onViewClicked'");
		target.layoutMyTeach = Utils.castView(view, R.id.layout_my_teach, "field 'layoutMyTeach'", LinearLayout.class);
		myTeachView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_my_active, "field 'layoutMyActive' and method 'onViewClicked'");
		target.layoutMyActive = Utils.castView(view, R.id.layout_my_active, "field 'layoutMyActive'", LinearLayout.class);
		myActiveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_setting, "field 'layoutSetting' and method 'onViewClicked'");
		target.layoutSetting = Utils.castView(view, R.id.layout_setting, "field 'layoutSetting'", LinearLayout.class);
		settingView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});


		target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", RelativeLayout.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",TextView.class);
		target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
		// viewCommunity and viewEdu are stored without a cast, so any View type at these ids is
		// accepted, unlike the typed fields above.
		view = Utils.findRequiredView(source, R.id.view_community, "field 'viewCommunity' and method 'onViewClicked'");
		target.viewCommunity = view;
		communityView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.view_edu, "field 'viewEdu' and method 'onViewClicked'");
		target.viewEdu = view;
		eduView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The line views are also stored as plain Views with no listener, so unbind only has to
		// null the field.
		target.lineMyClass = Utils.findRequiredView(source, R.id.line_my_class, "field 'lineMyClass'");
		target.lineMyLive = Utils.findRequiredView(source, R.id.line_my_live, "field 'lineMyLive'");
		target.lineMyTeach = Utils.findRequiredView(source, R.id.line_my_teach, "field 'lineMyTeach'");
		target.lineMyActive = Utils.findRequiredView(source, R.id.line_my_active, "field 'lineMyActive'");
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling each bound field means the fragment stops referencing views from a hierarchy
		// that is being torn down.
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
		// Removing the listeners breaks the link from each view back to the anonymous listener,
		// which captures the target; the view field is cleared after its listener so the call
		// never runs on null.
		personIconView.setOnClickListener(null);
		personIconView = null;
		nameView.setOnClickListener(null);
		nameView = null;
		companyView.setOnClickListener(null);
		companyView = null;
		signatureView.setOnClickListener(null);
		signatureView = null;
		myClassView.setOnClickListener(null);
		myClassView = null;
		myLiveView.setOnClickListener(null);
		myLiveView = null;
		myTeachView.setOnClickListener(null);
		myTeachView = null;
		myActiveView.setOnClickListener(null);
		myActiveView = null;
		settingView.setOnClickListener(null);
		settingView = null;
		communityView.setOnClickListener(null);
		communityView = null;
		eduView.setOnClickListener(null);
		eduView = null;

		// Cleared last, after every target field has been reset through the local copy.
		this.target = null;
	}
}
