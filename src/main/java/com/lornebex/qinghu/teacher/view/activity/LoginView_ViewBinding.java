/*
 * Connects a LoginView's account and password EditTexts to their ids in the source view; both
 * lookups are required and typed.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.qinghu.teacher.R;

/**
 * Fills LoginView's two input fields and clears them in unbind().
 */
public class LoginView_ViewBinding implements Unbinder {
  private LoginView target;

  public LoginView_ViewBinding(LoginView target, View source) {
    this.target = target;

    target.etLoginId = Utils.findRequiredViewAsType(source, R.id.et_login_id, "field 'etLoginId'", EditText.class);
    target.etLoginPsd = Utils.findRequiredViewAsType(source, R.id.et_login_psd, "field 'etLoginPsd'", EditText.class);
  }

  @Override
  public void unbind() {
    LoginView target = this.target;
    // unbind() may run only once: the cleared target makes a repeat call throw instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLoginId = null;
    target.etLoginPsd = null;
  }
}
