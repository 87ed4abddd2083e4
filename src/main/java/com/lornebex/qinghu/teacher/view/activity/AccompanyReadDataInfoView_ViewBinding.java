/*
 * Looks up each @BindView field of the checkpoint data view by its id, and nulls those fields
 * again on unbind. A missing view, or one of the wrong type, makes the lookup throw with the
 * field's name.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.qinghu.teacher.R;

/**
 * Fills AccompanyReadDataInfoView's fields by id; every view is required.
 */
public class AccompanyReadDataInfoView_ViewBinding implements Unbinder {
  private AccompanyReadDataInfoView target;

  public AccompanyReadDataInfoView_ViewBinding(AccompanyReadDataInfoView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCheckPointName = Utils.findRequiredViewAsType(source, R.id.tv_check_point_name, "field 'tvCheckPointName'", TextView.class);
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab_1, "field 'tvTab1'", TextView.class);
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab_2, "field 'tvTab2'", TextView.class);
    target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab_3, "field 'tvTab3'", TextView.class);
    // The three underlines are plain Views, so they use findRequiredView, which needs no type
    // check or cast.
    target.vTab1 = Utils.findRequiredView(source, R.id.v_tab_1, "field 'vTab1'");
    target.vTab2 = Utils.findRequiredView(source, R.id.v_tab_2, "field 'vTab2'");
    target.vTab3 = Utils.findRequiredView(source, R.id.v_tab_3, "field 'vTab3'");
  }

  @Override
  public void unbind() {
    AccompanyReadDataInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind is caught by the check above and
    // throws.
    this.target = null;

    target.tvTitle = null;
    target.tvCheckPointName = null;
    target.tvTab1 = null;
    target.tvTab2 = null;
    target.tvTab3 = null;
    target.vTab1 = null;
    target.vTab2 = null;
    target.vTab3 = null;
  }
}
