/*
 * Binds PasswordSetView's name label and two password inputs by id and type from the source view;
 * no button is bound here.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.qinghu.teacher.R;

/**
 * Fills PasswordSetView's fields and clears them in unbind().
 */
public class PasswordSetView_ViewBinding implements Unbinder {
  private PasswordSetView target;

  public PasswordSetView_ViewBinding(PasswordSetView target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // The confirm field must be an EditText; a missing view or another type stops construction
    // with an exception.
    target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'etPasswordConfirm'", EditText.class);
  }

  @Override
  public void unbind() {
    PasswordSetView target = this.target;
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.etPassword = null;
    target.etPasswordConfirm = null;
  }
}
