/*
 * Sets ProfileView's seven view fields from views found by id under the source view and clears
 * them again in unbind(). unbind() also drops its target, so a second call throws and the
 * ProfileView keeps no view references.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.qinghu.teacher.R;

/**
 * Fills ProfileView's fields by id. Each view is required, so a missing or wrongly typed one fails
 * at construction.
 */
public class ProfileView_ViewBinding implements Unbinder {
  private ProfileView target;

  /**
   * Lookups run in declaration order, so the first missing or mistyped id decides which error is
   * thrown.
   */
  public ProfileView_ViewBinding(ProfileView target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivBack'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_profile_phone, "field 'tvPhone'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_profile_school, "field 'tvSchool'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_profile_class, "field 'tvClass'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileView target = this.target;
    // Guard for a repeat call: unbind() succeeds only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivAvatar = null;
    target.stateView = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvSchool = null;
    target.tvClass = null;
  }
}
