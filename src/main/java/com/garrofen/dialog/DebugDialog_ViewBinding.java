/*
 * Finds each view that DebugDialog marks with @BindView in the inflated layout and assigns it to
 * the matching field, casting it to EditText or Button. ButterKnife.bind(this, view) in
 * DebugDialog.showDialog locates this class by name. findRequiredViewAsType throws if an id is
 * absent from the layout, so the layout and the fields must change together. unbind clears every
 * field.
 */
package com.garrofen.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrofen.R;

public class DebugDialog_ViewBinding implements Unbinder {
  private DebugDialog target;

  @UiThread
  public DebugDialog_ViewBinding(DebugDialog target, View source) {
    this.target = target;

    target.ipInput = Utils.findRequiredViewAsType(source, R.id.ipInput, "field 'ipInput'", EditText.class);
    target.portInput = Utils.findRequiredViewAsType(source, R.id.portInput, "field 'portInput'", EditText.class);
    target.customGo = Utils.findRequiredViewAsType(source, R.id.customGo, "field 'customGo'", Button.class);
    target.develop_host_bt = Utils.findRequiredViewAsType(source, R.id.develop_host_bt, "field 'develop_host_bt'", Button.class);
    target.test_host_bt = Utils.findRequiredViewAsType(source, R.id.test_host_bt, "field 'test_host_bt'", Button.class);
    target.simulation_host_bt = Utils.findRequiredViewAsType(source, R.id.simulation_host_bt, "field 'simulation_host_bt'", Button.class);
    target.formal_host_bt = Utils.findRequiredViewAsType(source, R.id.formal_host_bt, "field 'formal_host_bt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugDialog target = this.target;
    // A second unbind finds target already null and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ipInput = null;
    target.portInput = null;
    target.customGo = null;
    target.develop_host_bt = null;
    target.test_host_bt = null;
    target.simulation_host_bt = null;
    target.formal_host_bt = null;
  }
}
