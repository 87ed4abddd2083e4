/*
 * Lists AccompanyReadPlanBean rows. A plan's status picks which of three action layouts shows, and
 * its stopStatus picks the paused or running label and the start or pause action. The host hears
 * of an empty list through Callback. After a pause or resume succeeds, the host calls
 * controlProgressItemStatus so that single row updates in place.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The teacher's accompany-read plans. Each row shows the actions of its status: a plan not started
 * (status 0) can be edited or deleted, one in progress (1) also paused or resumed and its data
 * seen, a finished one (2) gives its reading report and data.
 */
public class AccompanyReadPlanAdapter extends AdapterPresenter<AccompanyReadPlanBean> {

    private Callback mCallback;

    public AccompanyReadPlanAdapter(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void setData(List<AccompanyReadPlanBean> data) {
        super.setData(data);
        // Checked after the base class has stored the list, so mData is already the new one. The
        // callback must be set before setData to hear about an empty list.
        if (mData.isEmpty() && mCallback != null) {
            mCallback.empty();
        }
    }

    /**
     * A pause or resume of the plan at position was accepted: its stop status flips and it takes
     * the new end time and remaining days.
     */
    public void controlProgressItemStatus(int position, long endTime, int remainDays) {
        AccompanyReadPlanBean bean = getItem(position);
        // Any value other than 1 becomes 1, so 1 and 0 swap. A running plan (1) turns paused (0),
        // and its control then reads 开始.
        bean.stopStatus = bean.stopStatus == 1 ? 0 : 1;
        bean.endTime = endTime;
        bean.remainDays = remainDays;
        notifyItemChanged(position);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_accompany_read_plan, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).setData(getItem(position));
    }

    class ViewHolder extends BaseViewHolder<AccompanyReadPlanBean> {
        private ImageView ivCover;
        private TextView tvBookName;
        private TextView tvStatus;
        private TextView tvClassName;
        private TextView tvProgress;
        private TextView tvTime;
        private TextView tvControl;
        private View[] statusLayouts;

        ViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            ivCover = get(R.id.iv_cover);
            tvBookName = get(R.id.tv_book_name);
            tvStatus = get(R.id.tv_status);
            tvClassName = get(R.id.tv_class_name);
            tvProgress = get(R.id.tv_progress);
            tvTime = get(R.id.tv_time);
            tvControl = get(R.id.tv_control_2);
            // Index i of this array is the layout shown for status i.
            statusLayouts = new View[]{get(R.id.ll_status_1), get(R.id.ll_status_2), get(R.id.ll_status_3)};
            for (int id : new int[]{R.id.tv_delete_1, R.id.tv_edit_1, R.id.tv_delete_2, R.id.tv_edit_2,
                    R.id.tv_control_2, R.id.tv_data_2, R.id.tv_report_3, R.id.tv_data_3}) {
                addClickListener(get(id));
            }
        }

        @Override
        public void setData(AccompanyReadPlanBean data) {
            Glide.with(getContext()).load(data.coverUrl)
                    .apply(new RequestOptions().error(R.drawable.ic_default_cover)).into(ivCover);
            tvBookName.setText(data.bookName);
            tvClassName.setText(data.className);
            tvProgress.setText(String.format(Locale.getDefault(), "进度：%d/%d关  已答题%d/%d人",
                    data.nowResource, data.sumResource, data.anwsUserNum, data.classUserNum));
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            // Both times are formatted as year.month.day and joined by a spaced dash.
            String time = format.format(data.beginTime) + " - " + format.format(data.endTime);
            if (data.status == 1) {
                // Only a plan in progress gets its remaining days, even while paused. For
                // remainDays 5 the suffix is 剩余5天.
                time += String.format(Locale.getDefault(), "  剩余%d天", data.remainDays);
            }
            tvTime.setText(time);

            int color;
            if (data.status == 0) {
                tvStatus.setText("未开始");
                color = R.color.colorTxtDarkGray;
            } else if (data.status == 1) {
                // A plan in progress is split by stopStatus: 0 shows paused in red, and any other
                // value shows running in the theme colour.
                tvStatus.setText(data.stopStatus == 0 ? "已暂停" : "进行中");
                color = data.stopStatus == 0 ? R.color.colorRed : R.color.colorThemeTeacher;
            } else {
                tvStatus.setText("已结束");
                color = R.color.colorTxtDarkGray;
            }
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), color));
            // Mirrors the label above: a paused plan (0) offers to start, and any other value
            // offers to pause.
            tvControl.setText(data.stopStatus == 0 ? "开始" : "暂停");
            // Clamps status into 0..2, so status 5 picks layout index 2 and status -1 picks index
            // 0. Exactly one layout is visible after each bind.
            int shown = Math.min(Math.max(data.status, 0), 2);
            for (int i = 0; i < statusLayouts.length; i++) {
                statusLayouts[i].setVisibility(i == shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    public interface Callback {
        /**
         * The list holds no plan.
         */
        void empty();
    }
}
