/*
 * Attaches the views of the plan list layout to the fields of an AccompanyReadListView and
 * detaches them again. The constructor looks up each id inside source and stores the result on the
 * target; unbind nulls every field. The two plain View fields are fetched without a type check,
 * and the rest are cast to their widget classes. The binding is single-use: after one unbind, a
 * second call throws.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;

public class AccompanyReadListView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private AccompanyReadListView target;

  /**
   * All 14 lookups are required, and a missing id or wrong widget class throws
   * IllegalStateException quoting the field description. The layout must therefore match every
   * type listed here.
   */
  public AccompanyReadListView_ViewBinding(AccompanyReadListView target, View source) {
    this.target = target;

    // topView and topCommonView are declared as plain View, so no class check is made. initView
    // still casts their layout params to LinearLayout.LayoutParams, which needs a LinearLayout
    // parent.
    target.topView = Utils.findRequiredView(source, R.id.view_top, "field 'topView'");
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.stateViewList = Utils.findRequiredViewAsType(source, R.id.state_view_list, "field 'stateViewList'", StateView.class);
    target.tvTopContent = Utils.findRequiredViewAsType(source, R.id.tv_top_content, "field 'tvTopContent'", TextView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", FrameLayout.class);
    target.topCommonView = Utils.findRequiredView(source, R.id.view_common_top_bg, "field 'topCommonView'");
    // This must be an AppBarLayout, because initView resizes it and attaches an offset listener to
    // it.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llCommonTitle = Utils.findRequiredViewAsType(source, R.id.ll_common_title, "field 'llCommonTitle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first, so a repeated call stops at the null
    // check.
    AccompanyReadListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the list view's fields are null, and code in that view must not use them.
    target.topView = null;
    target.ivTopBg = null;
    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.stateViewList = null;
    target.tvTopContent = null;
    target.tvTopTitle = null;
    target.flTop = null;
    target.topCommonView = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.llCommonTitle = null;
  }
}
