/*
 * Looks up each @BindView field of the preview view by its id in the given root, and nulls those
 * fields again on unbind. A missing view, or one of the wrong type, makes the lookup throw with
 * the field's name.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.google.android.material.tabs.TabLayout;
import com.lornebex.qinghu.teacher.R;

/**
 * Fills CompanyReadPreviewView's fields by id; every view is required.
 */
public class CompanyReadPreviewView_ViewBinding implements Unbinder {
  private CompanyReadPreviewView target;

  public CompanyReadPreviewView_ViewBinding(CompanyReadPreviewView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CompanyReadPreviewView target = this.target;
    // target is cleared just below, so unbind works once per binding; a second call fails this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.stateView = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
