/*
 * Looks up each @BindView field of the report view by its id in the given root, and nulls those
 * fields again on unbind. A missing view, or one of the wrong type, makes the lookup throw with
 * the field's name.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.qinghu.teacher.R;

/**
 * Fills BookReportView's fields by id; every view is required.
 */
public class BookReportView_ViewBinding implements Unbinder {
  private BookReportView target;

  public BookReportView_ViewBinding(BookReportView target, View source) {
    this.target = target;

    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BookReportView target = this.target;
    // target is cleared just below, so unbind works once per binding; a second call fails this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBookName = null;
    target.tvClassName = null;
    target.tvSummary = null;
    target.stateView = null;
    target.recyclerView = null;
  }
}
