/*
 * Binds each pushed checkpoint to a row of item_accompany_read_check_point. The row shows the
 * checkpoint's name, its push time formatted to the minute, and how many of the class completed
 * it.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The pushed checkpoints of a plan, each with its push time and how many of the class completed it.
 */
public class AccompanyReadCheckPointAdapter extends AdapterPresenter<AccompanyReadCheckPointBean> {

    public AccompanyReadCheckPointAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_accompany_read_check_point, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).setData(getItem(position));
    }

    class ViewHolder extends BaseViewHolder<AccompanyReadCheckPointBean> {
        private TextView tvName;
        private TextView tvPushTime;
        private TextView tvComplete;

        ViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            tvName = get(R.id.tv_name);
            tvPushTime = get(R.id.tv_push_time);
            tvComplete = get(R.id.tv_complete);
        }

        @Override
        public void setData(AccompanyReadCheckPointBean data) {
            tvName.setText(data.name);
            // pushTime is passed straight to SimpleDateFormat.format, so it must be a Date or a
            // millisecond time. It is written as year.month.day hour:minute on a 24-hour clock in
            // the default time zone.
            tvPushTime.setText("推送时间：" + new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(data.pushTime));
            // With completeNum 12 and classNum 40 this shows 完成 12/40.
            tvComplete.setText(String.format(Locale.getDefault(), "完成 %d/%d", data.completeNum, data.classNum));
        }
    }
}
