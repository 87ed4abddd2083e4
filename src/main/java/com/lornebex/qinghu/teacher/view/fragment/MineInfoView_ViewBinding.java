/*
 * Binds MineInfoView's five fields from the inflated tree and clears them again on unbind(), which
 * may run only once after construction.
 */
package com.lornebex.qinghu.teacher.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.qinghu.teacher.R;

/**
 * Fills MineInfoView's fields by id. Each view is required, so a missing or wrongly typed one
 * fails at construction.
 */
public class MineInfoView_ViewBinding implements Unbinder {
  /**
   * Null after unbind(). The check in unbind() relies on this.
   */
  private MineInfoView target;

  /**
   * Each lookup writes straight into a field of the target, so those fields must keep their names
   * and types and must not be private. The quoted text only labels the field in the error for a
   * missing or mistyped view.
   */
  public MineInfoView_ViewBinding(MineInfoView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tv_mine_message_num, "field 'tvMessageNum'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_mine_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tvName'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_mine_school, "field 'tvSchool'", TextView.class);
  }

  @Override
  public void unbind() {
    MineInfoView target = this.target;
    // Calling unbind() twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the view fields are null, so the page's setters throw if they are used after
    // unbinding.
    target.stateView = null;
    target.tvMessageNum = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvSchool = null;
  }
}
