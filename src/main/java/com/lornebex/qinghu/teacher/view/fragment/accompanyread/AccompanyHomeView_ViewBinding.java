/*
 * Binds AccompanyHomeView's six fields (two text views, two state views, the refresh layout and
 * the list) and clears the same six on unbind(). unbind() may run only once.
 */
package com.lornebex.qinghu.teacher.view.fragment.accompanyread;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;

/**
 * Fills AccompanyHomeView's fields by id; every view is required.
 */
public class AccompanyHomeView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null here marks bindings that are already
   * released.
   */
  private AccompanyHomeView target;

  /**
   * Each lookup throws an exception naming the quoted field when the id is missing from source or
   * the view has another class. The layout must therefore contain all six ids.
   */
  public AccompanyHomeView_ViewBinding(AccompanyHomeView target, View source) {
    this.target = target;

    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.tvTopContent = Utils.findRequiredViewAsType(source, R.id.tv_top_content, "field 'tvTopContent'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    // state_view_list is a separate id from state_view, and both must exist.
    target.stateViewList = Utils.findRequiredViewAsType(source, R.id.state_view_list, "field 'stateViewList'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AccompanyHomeView target = this.target;
    // A repeated unbind() throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The adapter in mAdapter is not touched here; only the bound views are cleared.
    target.tvTopTitle = null;
    target.tvTopContent = null;
    target.stateView = null;
    target.stateViewList = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
