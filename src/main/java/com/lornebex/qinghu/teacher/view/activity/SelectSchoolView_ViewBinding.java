/*
 * Sets SelectSchoolView's nine view fields from views found by id under the source view, checking
 * each against its declared type, and nulls them again in unbind(). The constructor throws at the
 * first id that is missing or has another view type, so the layout must contain all nine. unbind()
 * first drops its target so that a second call throws; after it, the SelectSchoolView's view
 * getters return null.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;

/**
 * Fills SelectSchoolView's fields and clears them in unbind().
 */
public class SelectSchoolView_ViewBinding implements Unbinder {
  private SelectSchoolView target;

  public SelectSchoolView_ViewBinding(SelectSchoolView target, View source) {
    this.target = target;

    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tvPlaceName = Utils.findRequiredViewAsType(source, R.id.tv_place_name, "field 'tvPlaceName'", TextView.class);
    target.etSchoolName = Utils.findRequiredViewAsType(source, R.id.et_school_name, "field 'etSchoolName'", EditText.class);
    // The container with this id is cast to FrameLayout, so it must be a FrameLayout or a subclass
    // of it.
    target.flSchoolList = Utils.findRequiredViewAsType(source, R.id.fl_school_list, "field 'flSchoolList'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
  }

  @Override
  public void unbind() {
    SelectSchoolView target = this.target;
    // Guard against a repeat unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvPlaceName = null;
    target.etSchoolName = null;
    target.flSchoolList = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.stateView = null;
  }
}
