/*
 * Wires RegisterActivity's views. The constructor looks up each view by id, checks its type and
 * assigns it to the activity's matching field. Each of the five clickable views gets a
 * DebouncingOnClickListener that forwards to the activity's single onClick(View), and the
 * clickable views are also stored here. unbind clears the activity fields, removes the stored
 * listeners and throws if the bindings were already cleared.
 */
package com.garrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrofen.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as cleared.
   */
  private RegisterActivity target;

  /**
   * Each click target is stored apart from the activity's field, so its listener can still be
   * removed in unbind after that field is nulled.
   */
  private View completeClickTarget;

  private View registerRl01ClickTarget;

  private View registerRl02ClickTarget;

  private View registerRl03ClickTarget;

  private View tvSendMessageClickTarget;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the id is missing or the view
    // has another type; the description string serves only that message.
    target.fillStatusBarView = Utils.findRequiredViewAsType(source, R.id.fillStatusBarView, "field 'fillStatusBarView'", FrameLayout.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'headBack'", ImageView.class);
    target.editMobileNum = Utils.findRequiredViewAsType(source, R.id.edit_mobile_num, "field 'editMobileNum'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.editConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'editConfirmPassword'", EditText.class);
    // For clickable views, lookup and cast are split so the same View can be kept as the click
    // target and given a listener.
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'completeTv' and method 'onClick'");
    target.completeTv = Utils.castView(view, R.id.complete_tv, "field 'completeTv'", TextView.class);
    completeClickTarget = view;
    // The debouncing listener filters rapid repeat clicks, then passes the view to onClick, which
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.icon01 = Utils.findRequiredViewAsType(source, R.id.icon01, "field 'icon01'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.register_rl01, "field 'registerRl01' and method 'onClick'");
    target.registerRl01 = Utils.castView(view, R.id.register_rl01, "field 'registerRl01'", RelativeLayout.class);
    registerRl01ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.icon02 = Utils.findRequiredViewAsType(source, R.id.icon02, "field 'icon02'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.register_rl02, "field 'registerRl02' and method 'onClick'");
    target.registerRl02 = Utils.castView(view, R.id.register_rl02, "field 'registerRl02'", RelativeLayout.class);
    registerRl02ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.icon03 = Utils.findRequiredViewAsType(source, R.id.icon03, "field 'icon03'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.register_rl03, "field 'registerRl03' and method 'onClick'");
    target.registerRl03 = Utils.castView(view, R.id.register_rl03, "field 'registerRl03'", RelativeLayout.class);
    registerRl03ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_message, "field 'tvSendMessage' and method 'onClick'");
    target.tvSendMessage = Utils.castView(view, R.id.tv_send_message, "field 'tvSendMessage'", TextView.class);
    tvSendMessageClickTarget = view;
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
    RegisterActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.fillStatusBarView = null;
    target.headBack = null;
    target.editMobileNum = null;
    target.editCode = null;
    target.editPassword = null;
    target.editConfirmPassword = null;
    target.completeTv = null;
    target.icon01 = null;
    target.registerRl01 = null;
    target.icon02 = null;
    target.registerRl02 = null;
    target.icon03 = null;
    target.registerRl03 = null;
    target.tvSendMessage = null;

    // Each stored view still holds a listener that references the activity, so the listener is
    // removed before the reference to the view is dropped.
    completeClickTarget.setOnClickListener(null);
    completeClickTarget = null;
    registerRl01ClickTarget.setOnClickListener(null);
    registerRl01ClickTarget = null;
    registerRl02ClickTarget.setOnClickListener(null);
    registerRl02ClickTarget = null;
    registerRl03ClickTarget.setOnClickListener(null);
    registerRl03ClickTarget = null;
    tvSendMessageClickTarget.setOnClickListener(null);
    tvSendMessageClickTarget = null;
  }
}
