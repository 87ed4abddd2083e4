/*
 * Sets SearchView's nine view fields from views found by id under the source view, and nulls them
 * in unbind(). The history, hot and result containers use findRequiredView, which checks only that
 * the id exists, because their fields are plain View. The other six are also checked against their
 * type. A missing or mistyped view throws during construction, and unbind() works only once.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;

/**
 * Fills SearchView's fields by id. Each view is required, so a missing or wrongly typed one fails
 * at construction.
 */
public class SearchView_ViewBinding implements Unbinder {
  private SearchView target;

  public SearchView_ViewBinding(SearchView target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // No type check here: any view with the id ll_history is accepted.
    target.llHistory = Utils.findRequiredView(source, R.id.ll_history, "field 'llHistory'");
    target.llHot = Utils.findRequiredView(source, R.id.ll_hot, "field 'llHot'");
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
    target.flSearchResult = Utils.findRequiredView(source, R.id.fl_search_result, "field 'flSearchResult'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
  }

  @Override
  public void unbind() {
    SearchView target = this.target;
    // A second unbind() throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.llHistory = null;
    target.llHot = null;
    target.rvHistory = null;
    target.rvHot = null;
    target.flSearchResult = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.stateView = null;
  }
}
