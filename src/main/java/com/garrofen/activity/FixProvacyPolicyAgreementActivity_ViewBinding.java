/*
 * Binds the agreement activity's views by ID into its fields and routes clicks on the back, agree
 * and decline views to its single onClick. The one-argument constructor uses the window's decor
 * view as the lookup root, and the two-argument one does the work. Each clickable view is kept in
 * its own field so unbind can detach its listener. unbind nulls the activity's fields, then
 * removes the listeners, and may run only once.
 */
package com.garrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrofen.R;

public class FixProvacyPolicyAgreementActivity_ViewBinding implements Unbinder {
  private FixProvacyPolicyAgreementActivity target;

  /**
   * Each clickable view is held here so unbind can remove its listener later.
   */
  private View view7f0800d3;

  private View view7f0801d2;

  private View view7f0801d8;

  @UiThread
  public FixProvacyPolicyAgreementActivity_ViewBinding(FixProvacyPolicyAgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixProvacyPolicyAgreementActivity_ViewBinding(final FixProvacyPolicyAgreementActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the ID is missing under source; the quoted text names the field
    // and method for that error message.
    view = Utils.findRequiredView(source, R.id.head_back, "field 'headBack' and method 'onClick'");
    target.headBack = Utils.castView(view, R.id.head_back, "field 'headBack'", ImageView.class);
    view7f0800d3 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title layout is bound but gets no listener, so it has no saved view field.
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    view7f0801d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_agreement, "field 'tvNoAgreement' and method 'onClick'");
    target.tvNoAgreement = Utils.castView(view, R.id.tv_no_agreement, "field 'tvNoAgreement'", TextView.class);
    view7f0801d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FixProvacyPolicyAgreementActivity target = this.target;
    // A second unbind fails here, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headBack = null;
    target.llTitle = null;
    target.tvAgreement = null;
    target.tvNoAgreement = null;

    view7f0800d3.setOnClickListener(null);
    view7f0800d3 = null;
    view7f0801d2.setOnClickListener(null);
    view7f0801d2 = null;
    view7f0801d8.setOnClickListener(null);
    view7f0801d8 = null;
  }
}
