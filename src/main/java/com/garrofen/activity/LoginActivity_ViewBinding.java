/*
 * Connects LoginActivity's view fields to the inflated layout. The constructor finds each view by
 * id in the source view, which by default is the window's decor view, and checks its type. The
 * lookups must run after the layout is set, or the required views are not found. unbind nulls
 * every field so the views can be released, and it works only once.
 */
package com.garrofen.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrofen.R;
import com.garrofen.widget.CleanUpEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // This overload uses the decor view as the source, so the whole window hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each required lookup fails, naming the field in its message, if the id is missing or the
    // view has another type.
    target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.fillStatusBarView, "field 'mStatusBar'", FrameLayout.class);
    target.account_number_cet = Utils.findRequiredViewAsType(source, R.id.account_number_cet, "field 'account_number_cet'", CleanUpEditText.class);
    target.password_cet = Utils.findRequiredViewAsType(source, R.id.password_cet, "field 'password_cet'", CleanUpEditText.class);
    target.login_tv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'login_tv'", TextView.class);
    target.register_tv = Utils.findRequiredViewAsType(source, R.id.register_tv, "field 'register_tv'", TextView.class);
    target.forget_password_tv = Utils.findRequiredViewAsType(source, R.id.forget_password_tv, "field 'forget_password_tv'", TextView.class);
    target.login_layout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'login_layout'", LinearLayout.class);
    target.view_choice_role_layout = Utils.findRequiredViewAsType(source, R.id.view_choice_role_layout, "field 'view_choice_role_layout'", LinearLayout.class);
    target.inner_engineer_rl = Utils.findRequiredViewAsType(source, R.id.inner_engineer_rl, "field 'inner_engineer_rl'", LinearLayout.class);
    target.inner_service_provider_rl = Utils.findRequiredViewAsType(source, R.id.inner_service_provider_rl, "field 'inner_service_provider_rl'", LinearLayout.class);
    target.root_ll = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'root_ll'", LinearLayout.class);
    target.validation_cet = Utils.findRequiredViewAsType(source, R.id.validation_cet, "field 'validation_cet'", CleanUpEditText.class);
    target.validation_iv = Utils.findRequiredViewAsType(source, R.id.validation_iv, "field 'validation_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.account_number_cet = null;
    target.password_cet = null;
    target.login_tv = null;
    target.register_tv = null;
    target.forget_password_tv = null;
    target.login_layout = null;
    target.view_choice_role_layout = null;
    target.inner_engineer_rl = null;
    target.inner_service_provider_rl = null;
    target.root_ll = null;
    target.validation_cet = null;
    target.validation_iv = null;
  }
}
