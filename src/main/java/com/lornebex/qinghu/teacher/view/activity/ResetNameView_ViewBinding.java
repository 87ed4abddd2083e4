/*
 * Sets ResetNameView's title, right-title and name-input fields from views found by id, failing at
 * once if any is missing or of another type, and nulls them in unbind().
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.qinghu.teacher.R;

/**
 * Fills ResetNameView's fields and clears them in unbind().
 */
public class ResetNameView_ViewBinding implements Unbinder {
  private ResetNameView target;

  public ResetNameView_ViewBinding(ResetNameView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
  }

  @Override
  public void unbind() {
    ResetNameView target = this.target;
    // unbind() succeeds once; the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTitleRight = null;
    target.etName = null;
  }
}
