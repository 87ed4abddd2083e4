/*
 * Binds ReadDetailsView's state view, refresh layout and recycler view by id, using lookups that
 * throw if a view is missing or of the wrong type. unbind nulls those fields and the stored
 * target, so calling it twice throws IllegalStateException.
 */
package com.lornebex.qinghu.teacher.view.fragment.accompanyread;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;

public class ReadDetailsView_ViewBinding implements Unbinder {
  private ReadDetailsView target;

  public ReadDetailsView_ViewBinding(ReadDetailsView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReadDetailsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are released only after the target reference itself has been cleared.
    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
