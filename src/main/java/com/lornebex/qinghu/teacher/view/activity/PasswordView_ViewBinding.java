/*
 * Looks up PasswordView's password EditText and confirm Button in the source view by id and type,
 * and nulls both in unbind().
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.qinghu.teacher.R;

/**
 * Fills PasswordView's fields and clears them in unbind().
 */
public class PasswordView_ViewBinding implements Unbinder {
  private PasswordView target;

  public PasswordView_ViewBinding(PasswordView target, View source) {
    this.target = target;

    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // A layout without btn_confirm, or with a non-Button view under that id, makes this
    // constructor throw.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    PasswordView target = this.target;
    // A repeated unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.btnConfirm = null;
  }
}
