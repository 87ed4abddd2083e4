/*
 * Sets SelectClassView's title, right-title, grade and class labels from views found by id, and
 * nulls them in unbind(). A missing or mistyped view throws while the binding is constructed.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.qinghu.teacher.R;

/**
 * Fills SelectClassView's fields and clears them in unbind().
 */
public class SelectClassView_ViewBinding implements Unbinder {
  private SelectClassView target;

  public SelectClassView_ViewBinding(SelectClassView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectClassView target = this.target;
    // Only the first unbind() succeeds; later calls find target null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvGrade = null;
    target.tvClass = null;
  }
}
