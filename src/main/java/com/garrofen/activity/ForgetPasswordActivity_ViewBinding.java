/*
 * Fills the ten view fields of ForgetPasswordActivity by finding each ID under a root view and
 * casting it to the field's type. Unlike the agreement screen's binding, it sets no click
 * listeners, because the activity wires those itself in initView and needs these fields filled
 * first. The one-argument constructor uses the window's decor view as the root. unbind nulls every
 * field and may run only once.
 */
package com.garrofen.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrofen.R;
import com.garrofen.widget.CleanUpEditText;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an ID is missing or its view has another type, naming the
    // field in the message, so layout and field types must match.
    target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.fillStatusBarView, "field 'mStatusBar'", FrameLayout.class);
    target.head_back = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'head_back'", ImageView.class);
    target.get_verification_code_rl = Utils.findRequiredViewAsType(source, R.id.get_verification_code_rl, "field 'get_verification_code_rl'", RelativeLayout.class);
    target.get_verification_code_tv = Utils.findRequiredViewAsType(source, R.id.get_verification_code_tv, "field 'get_verification_code_tv'", TextView.class);
    target.is_look_rl = Utils.findRequiredViewAsType(source, R.id.is_look_rl, "field 'is_look_rl'", RelativeLayout.class);
    target.is_look_iv = Utils.findRequiredViewAsType(source, R.id.is_look_iv, "field 'is_look_iv'", ImageView.class);
    target.account_number_cet = Utils.findRequiredViewAsType(source, R.id.account_number_cet, "field 'account_number_cet'", CleanUpEditText.class);
    target.verification_code_cet = Utils.findRequiredViewAsType(source, R.id.verification_code_cet, "field 'verification_code_cet'", CleanUpEditText.class);
    target.new_password_cet = Utils.findRequiredViewAsType(source, R.id.new_password_cet, "field 'new_password_cet'", CleanUpEditText.class);
    target.complete_tv = Utils.findRequiredViewAsType(source, R.id.complete_tv, "field 'complete_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any later use of these fields in the activity, such as a text watcher touching a
    // view, would hit null.
    target.mStatusBar = null;
    target.head_back = null;
    target.get_verification_code_rl = null;
    target.get_verification_code_tv = null;
    target.is_look_rl = null;
    target.is_look_iv = null;
    target.account_number_cet = null;
    target.verification_code_cet = null;
    target.new_password_cet = null;
    target.complete_tv = null;
  }
}
