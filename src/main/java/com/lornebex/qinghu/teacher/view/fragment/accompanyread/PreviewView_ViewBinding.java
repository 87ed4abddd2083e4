/*
 * Binds PreviewView's nine view fields to views found by id in the given root view, and clears
 * them again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, so a missing view
 * or one of the wrong type throws an exception whose message names the field. After unbind the
 * binding holds no target, so it can be unbound only once.
 */
package com.lornebex.qinghu.teacher.view.fragment.accompanyread;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.sxreader.media.CommonVideoPlayer;
import com.lornebex.qinghu.teacher.R;

public class PreviewView_ViewBinding implements Unbinder {
  private PreviewView target;

  /**
   * The target is stored before the lookups so that unbind can clear the same instance later.
   */
  public PreviewView_ViewBinding(PreviewView target, View source) {
    this.target = target;

    target.stateViewContent = Utils.findRequiredViewAsType(source, R.id.state_view_content, "field 'stateViewContent'", StateView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPushStartFlag = Utils.findRequiredViewAsType(source, R.id.tv_push_start_flag, "field 'tvPushStartFlag'", TextView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", CommonVideoPlayer.class);
    target.tvGuideContent = Utils.findRequiredViewAsType(source, R.id.tv_guide_content, "field 'tvGuideContent'", TextView.class);
    target.tvGuideContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_guide_content_title, "field 'tvGuideContentTitle'", TextView.class);
    target.recyclerViewQus = Utils.findRequiredViewAsType(source, R.id.recycler_view_question, "field 'recyclerViewQus'", RecyclerView.class);
    target.btnReadBook = Utils.findRequiredViewAsType(source, R.id.btn_read_book, "field 'btnReadBook'", Button.class);
    target.flVideoPlayer = Utils.findRequiredViewAsType(source, R.id.fl_video_player, "field 'flVideoPlayer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PreviewView target = this.target;
    // A second unbind throws here, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null so the PreviewView no longer holds views after unbinding.
    target.stateViewContent = null;
    target.tvTime = null;
    target.tvPushStartFlag = null;
    target.videoPlayer = null;
    target.tvGuideContent = null;
    target.tvGuideContentTitle = null;
    target.recyclerViewQus = null;
    target.btnReadBook = null;
    target.flVideoPlayer = null;
  }
}
