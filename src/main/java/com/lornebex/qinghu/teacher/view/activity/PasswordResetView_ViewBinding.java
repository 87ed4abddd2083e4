/*
 * Finds PasswordResetView's name label, both password inputs and the next-step button in the
 * source view, each by id and with its declared type, and clears the four fields again in
 * unbind().
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.qinghu.teacher.R;

/**
 * Fills PasswordResetView's fields and clears them in unbind().
 */
public class PasswordResetView_ViewBinding implements Unbinder {
  private PasswordResetView target;

  public PasswordResetView_ViewBinding(PasswordResetView target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'etPasswordConfirm'", EditText.class);
    // btnNextStep is bound as a Button, so a layout that uses another view type for this id fails
    // the lookup.
    target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", Button.class);
  }

  @Override
  public void unbind() {
    PasswordResetView target = this.target;
    // Guards against a second unbind(): the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.etPassword = null;
    target.etPasswordConfirm = null;
    target.btnNextStep = null;
  }
}
