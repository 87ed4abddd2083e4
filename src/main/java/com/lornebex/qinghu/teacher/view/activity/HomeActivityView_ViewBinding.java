/*
 * Wires six views of the home screen's layout into HomeActivityView's fields when it is
 * constructed from the root view, and unbind() later drops those references. The constructor and
 * unbind() touch the same six fields, so a view added to one must be added to the other.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.qinghu.teacher.R;

/**
 * Fills HomeActivityView's fields by id. Each view is required, so a missing or wrongly typed one
 * fails at construction.
 */
public class HomeActivityView_ViewBinding implements Unbinder {
  private HomeActivityView target;

  public HomeActivityView_ViewBinding(HomeActivityView target, View source) {
    this.target = target;

    target.rgBottom = Utils.findRequiredViewAsType(source, R.id.rg_bottom, "field 'rgBottom'", RadioGroup.class);
    // flHomeTabs is looked up without a type, so any View class is accepted for this id; the other
    // five must match the class named in their lookup.
    target.flHomeTabs = Utils.findRequiredView(source, R.id.fl_home_tabs, "field 'flHomeTabs'");
    target.ivAudioPlay = Utils.findRequiredViewAsType(source, R.id.iv_audio_play, "field 'ivAudioPlay'", ImageView.class);
    target.llBookshelfDelBar = Utils.findRequiredViewAsType(source, R.id.ll_bookshelf_del_bar, "field 'llBookshelfDelBar'", LinearLayout.class);
    target.tvBookshelfSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_bookshelf_select_all, "field 'tvBookshelfSelectAll'", TextView.class);
    target.tvMineMessageNum = Utils.findRequiredViewAsType(source, R.id.tv_mine_message_num, "field 'tvMineMessageNum'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeActivityView target = this.target;
    // A second unbind() fails here because the first call cleared the reference; the local copy
    // lets the fields be nulled after this.target is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgBottom = null;
    target.flHomeTabs = null;
    target.ivAudioPlay = null;
    target.llBookshelfDelBar = null;
    target.tvBookshelfSelectAll = null;
    target.tvMineMessageNum = null;
  }
}
