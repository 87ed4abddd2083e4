/*
 * Binds each student's reading record to one list row. The adapter makes a holder from the
 * read-detail layout and, on binding, hands it the item at that position. The holder writes the
 * name and the three reading figures into its text views. initView looks the views up once per
 * holder, so setData only sets text and can run again each time a recycled row is reused.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyUserReadDetailBean;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

/**
 * The students' reading in a plan: name, times read, words read and reading speed.
 */
public class AccompanyUserReadDetailsAdapter extends AdapterPresenter<AccompanyUserReadDetailBean> {

    public AccompanyUserReadDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is passed through to the holder, though every row here uses the same
        // layout.
        return new ViewHolder(parent, R.layout.item_accompany_user_read_detail, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).setData(getItem(position));
    }

    class ViewHolder extends BaseViewHolder<AccompanyUserReadDetailBean> {
        private TextView tvName;
        private TextView tvReadTimes;
        private TextView tvReadWords;
        private TextView tvReadSpeed;

        ViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            tvName = get(R.id.tv_name);
            tvReadTimes = get(R.id.tv_read_times);
            tvReadWords = get(R.id.tv_read_words);
            tvReadSpeed = get(R.id.tv_read_speed);
        }

        @Override
        public void setData(AccompanyUserReadDetailBean data) {
            // All four views are set on each bind, so no text from the row's earlier student
            // survives recycling.
            tvName.setText(data.fullName);
            tvReadTimes.setText(data.readTimes);
            tvReadWords.setText(data.readWords);
            tvReadSpeed.setText(data.readSpeed);
        }
    }
}
