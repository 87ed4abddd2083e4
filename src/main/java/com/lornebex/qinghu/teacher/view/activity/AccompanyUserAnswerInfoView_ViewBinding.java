/*
 * Attaches the answer-result layout's views to the fields of an AccompanyUserAnswerInfoView and
 * clears them in unbind. Each of the seven lookups is required and typed, so a missing id or wrong
 * widget class throws IllegalStateException. unbind can run only once, because target is nulled on
 * the first call.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;

public class AccompanyUserAnswerInfoView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  private AccompanyUserAnswerInfoView target;

  public AccompanyUserAnswerInfoView_ViewBinding(AccompanyUserAnswerInfoView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'tvAccuracy'", TextView.class);
    target.tvCorrectNumber = Utils.findRequiredViewAsType(source, R.id.tv_correct_number, "field 'tvCorrectNumber'", TextView.class);
    target.tvErrorNumber = Utils.findRequiredViewAsType(source, R.id.tv_error_number, "field 'tvErrorNumber'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before the fields makes any later unbind stop at the null check.
    AccompanyUserAnswerInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Code in the view must not use these fields once they are nulled here.
    target.tvTitle = null;
    target.stateView = null;
    target.refreshLayout = null;
    target.tvAccuracy = null;
    target.tvCorrectNumber = null;
    target.tvErrorNumber = null;
    target.recyclerView = null;
  }
}
