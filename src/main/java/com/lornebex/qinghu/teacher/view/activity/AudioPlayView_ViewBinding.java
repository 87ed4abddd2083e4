/*
 * Connects each field of AudioPlayView marked with @BindView to the view with that id inside the
 * given root, and clears the fields again on unbind. The constructor needs the root already
 * inflated. After unbind the fields are null, and AudioPlayView's time setters check for that
 * before use.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.lv.NoScrollListView;
import com.app.base.widget.scroll.ContentScrollView;
import com.app.base.widget.scroll.ScrollLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.widget.AudioPlayChapterHeaderView;

public class AudioPlayView_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the bindings as cleared.
   */
  private AudioPlayView target;

  public AudioPlayView_ViewBinding(AudioPlayView target, View source) {
    this.target = target;

    // Each lookup fails at once with an exception naming the field if the id is missing from
    // source or if the view is not of the stated class.
    target.ivCoverBg = Utils.findRequiredViewAsType(source, R.id.iv_cover_bg, "field 'ivCoverBg'", ImageView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    target.playBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_play, "field 'playBar'", SeekBar.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivLast = Utils.findRequiredViewAsType(source, R.id.iv_last, "field 'ivLast'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", ScrollLayout.class);
    target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.content_scroll_layout, "field 'contentScrollView'", ContentScrollView.class);
    target.llTopView = Utils.findRequiredViewAsType(source, R.id.ll_top_player_view, "field 'llTopView'", LinearLayout.class);
    target.audioPlayChapterHeaderView = Utils.findRequiredViewAsType(source, R.id.audio_chapter_header_view, "field 'audioPlayChapterHeaderView'", AudioPlayChapterHeaderView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", NoScrollListView.class);
  }

  @Override
  public void unbind() {
    AudioPlayView target = this.target;
    // A second unbind throws rather than passing silently; target is cleared before the fields, so
    // this instance cannot unbind again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released while the AudioPlayView object lives on; any
    // later access sees null.
    target.ivCoverBg = null;
    target.ivTitleRight = null;
    target.tvChapterName = null;
    target.ivCover = null;
    target.tvPlayTime = null;
    target.playBar = null;
    target.tvTotalTime = null;
    target.ivPlay = null;
    target.ivLast = null;
    target.ivNext = null;
    target.scrollLayout = null;
    target.contentScrollView = null;
    target.llTopView = null;
    target.audioPlayChapterHeaderView = null;
    target.listView = null;
  }
}
