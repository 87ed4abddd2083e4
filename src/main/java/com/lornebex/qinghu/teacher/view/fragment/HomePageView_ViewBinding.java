/*
 * Binds HomePageView's twelve fields from an inflated view tree and releases them again. The
 * constructor looks up each id in source and stores the cast view on the target, and unbind()
 * nulls the same fields. The two calls pair up, so unbind() must follow the constructor exactly
 * once.
 */
package com.lornebex.qinghu.teacher.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;

/**
 * Fills HomePageView's fields by id. Each view is required, so a missing or wrongly typed one
 * fails at construction.
 */
public class HomePageView_ViewBinding implements Unbinder {
  /**
   * Kept so unbind() knows which object to clear. It becomes null once unbind() has run, which is
   * how a second call is detected.
   */
  private HomePageView target;

  /**
   * Writes straight into HomePageView's fields, so they must keep these names and types and must
   * not be private. source is the root view the layout was inflated into.
   */
  public HomePageView_ViewBinding(HomePageView target, View source) {
    this.target = target;

    // The quoted text only names the field in the error thrown when the id is absent or the view
    // is of another class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tv_homepage_message_num, "field 'tvMessageNum'", TextView.class);
    target.llFunctions = Utils.findRequiredViewAsType(source, R.id.ll_home_functions, "field 'llFunctions'", LinearLayout.class);
    target.llHotBooks = Utils.findRequiredViewAsType(source, R.id.ll_hot_books, "field 'llHotBooks'", LinearLayout.class);
    target.llAllBooks = Utils.findRequiredViewAsType(source, R.id.ll_all_books, "field 'llAllBooks'", LinearLayout.class);
    target.llAudioBooks = Utils.findRequiredViewAsType(source, R.id.ll_audio_books, "field 'llAudioBooks'", LinearLayout.class);
    target.llBrilliantBooks = Utils.findRequiredViewAsType(source, R.id.ll_brilliant_books, "field 'llBrilliantBooks'", LinearLayout.class);
    target.llVideoCourses = Utils.findRequiredViewAsType(source, R.id.ll_video_courses, "field 'llVideoCourses'", LinearLayout.class);
    target.ivGoodWorkCover = Utils.findRequiredViewAsType(source, R.id.iv_good_work_cover, "field 'ivGoodWorkCover'", ImageView.class);
    target.tvGoodWorkUser = Utils.findRequiredViewAsType(source, R.id.tv_good_work_user, "field 'tvGoodWorkUser'", TextView.class);
    target.tvGoodWorkContent = Utils.findRequiredViewAsType(source, R.id.tv_good_work_content, "field 'tvGoodWorkContent'", TextView.class);
  }

  @Override
  public void unbind() {
    HomePageView target = this.target;
    // A second unbind() throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding itself no longer references the target.
    this.target = null;

    // Nulling every field drops the host's references to the views. Code that touches them after
    // unbind() then meets a NullPointerException rather than a detached view.
    target.refreshLayout = null;
    target.stateView = null;
    target.tvMessageNum = null;
    target.llFunctions = null;
    target.llHotBooks = null;
    target.llAllBooks = null;
    target.llAudioBooks = null;
    target.llBrilliantBooks = null;
    target.llVideoCourses = null;
    target.ivGoodWorkCover = null;
    target.tvGoodWorkUser = null;
    target.tvGoodWorkContent = null;
  }
}
