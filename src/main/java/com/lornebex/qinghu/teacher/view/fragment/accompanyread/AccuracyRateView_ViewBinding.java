/*
 * Binds AccuracyRateView's state view, refresh layout and list, and nulls them on unbind(), which
 * may run only once.
 */
package com.lornebex.qinghu.teacher.view.fragment.accompanyread;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;

/**
 * Fills AccuracyRateView's fields by id; every view is required.
 */
public class AccuracyRateView_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a repeated call is caught.
   */
  private AccuracyRateView target;

  /**
   * Fails at once, naming the quoted field, if an id is absent or the view has another class. The
   * target's fields must stay non-private for these writes.
   */
  public AccuracyRateView_ViewBinding(AccuracyRateView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AccuracyRateView target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mAdapter is left as it is; only the bound views are cleared.
    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
