/*
 * Attaches the views of the edit layout to the fields of an AccompanyReadEditView, and detaches
 * them again. The constructor finds each view by its resource id inside source and stores it on
 * the target as the expected widget type. unbind releases every one of those references. The
 * constructor must run before unbind, and unbind works only once: a second call finds target null
 * and throws.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.qinghu.teacher.R;

public class AccompanyReadEditView_ViewBinding implements Unbinder {
  /**
   * The view whose fields were filled. It is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  private AccompanyReadEditView target;

  /**
   * Each lookup is required. ButterKnife's Utils throws IllegalStateException, quoting the field
   * description, when source has no such id or the found view is not of the given class. So the
   * layout behind source must hold all 24 ids with matching widget types.
   */
  public AccompanyReadEditView_ViewBinding(AccompanyReadEditView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.tvTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_time_tip, "field 'tvTimeTip'", TextView.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tvPreview'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'tvBookAuthor'", TextView.class);
    // tvChangeBook is bound to btn_change_book and typed as Button, so the view in the layout must
    // be a Button or a subclass of it.
    target.tvChangeBook = Utils.findRequiredViewAsType(source, R.id.btn_change_book, "field 'tvChangeBook'", Button.class);
    target.recyclerViewTaskClass = Utils.findRequiredViewAsType(source, R.id.recycler_task_class, "field 'recyclerViewTaskClass'", RecyclerView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.ivInfoOpen = Utils.findRequiredViewAsType(source, R.id.iv_info_open, "field 'ivInfoOpen'", ImageView.class);
    target.etFrequency = Utils.findRequiredViewAsType(source, R.id.et_frequency, "field 'etFrequency'", EditText.class);
    target.tvPushStartTime = Utils.findRequiredViewAsType(source, R.id.tv_push_start_time, "field 'tvPushStartTime'", TextView.class);
    target.ivPushInfoOpen = Utils.findRequiredViewAsType(source, R.id.iv_push_info_open, "field 'ivPushInfoOpen'", ImageView.class);
    target.ivCheckAnswerTime_1 = Utils.findRequiredViewAsType(source, R.id.iv_check_answer_time_1, "field 'ivCheckAnswerTime_1'", ImageView.class);
    target.ivCheckAnswerTime_2 = Utils.findRequiredViewAsType(source, R.id.iv_check_answer_time_2, "field 'ivCheckAnswerTime_2'", ImageView.class);
    target.llAnswerTimeSet = Utils.findRequiredViewAsType(source, R.id.ll_answer_time_set, "field 'llAnswerTimeSet'", LinearLayout.class);
    target.tvAnswerTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_answer_time_start, "field 'tvAnswerTimeStart'", TextView.class);
    target.ivInfoOpenAnswerTimeStart = Utils.findRequiredViewAsType(source, R.id.iv_info_open_answer_time_start, "field 'ivInfoOpenAnswerTimeStart'", ImageView.class);
    target.tvAnswerTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_answer_time_end, "field 'tvAnswerTimeEnd'", TextView.class);
    target.ivInfoOpenAnswerTimeEnd = Utils.findRequiredViewAsType(source, R.id.iv_info_open_answer_time_end, "field 'ivInfoOpenAnswerTimeEnd'", ImageView.class);
    // The field name and the id differ here (tvCheckPointNumber and tv_book_check_points_number).
    // Renaming either one means updating this pairing by hand.
    target.tvCheckPointNumber = Utils.findRequiredViewAsType(source, R.id.tv_book_check_points_number, "field 'tvCheckPointNumber'", TextView.class);
    target.llBookName = Utils.findRequiredViewAsType(source, R.id.ll_book_name, "field 'llBookName'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local lets this.target be cleared before the fields are. Any later call
    // then fails fast at the null check instead of clearing a second time.
    AccompanyReadEditView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the target's hold on the view hierarchy. Code in the target must
    // not read these fields after unbind.
    target.tvTitle = null;
    target.stateView = null;
    target.tvTimeTip = null;
    target.tvPreview = null;
    target.tvSubmit = null;
    target.ivBookCover = null;
    target.tvBookName = null;
    target.tvBookAuthor = null;
    target.tvChangeBook = null;
    target.recyclerViewTaskClass = null;
    target.tvStartTime = null;
    target.ivInfoOpen = null;
    target.etFrequency = null;
    target.tvPushStartTime = null;
    target.ivPushInfoOpen = null;
    target.ivCheckAnswerTime_1 = null;
    target.ivCheckAnswerTime_2 = null;
    target.llAnswerTimeSet = null;
    target.tvAnswerTimeStart = null;
    target.ivInfoOpenAnswerTimeStart = null;
    target.tvAnswerTimeEnd = null;
    target.ivInfoOpenAnswerTimeEnd = null;
    target.tvCheckPointNumber = null;
    target.llBookName = null;
  }
}
