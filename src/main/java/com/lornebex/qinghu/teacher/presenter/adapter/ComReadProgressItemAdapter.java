/*
 * Lists a plan's checkpoints with their push times and a coloured push flag. The plan-wide stop
 * status is held in the adapter. Each row reads it as it binds and, together with the checkpoint's
 * own status, uses it to choose the flag. setStopStatus only stores the value, so rows already
 * shown change only after the caller redraws them.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.ComPreviewCheckPointBean;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A plan's push schedule: each checkpoint with its push time and whether it has been pushed. While
 * the plan is paused (stop status 0) the checkpoints not pushed yet are shown as paused.
 */
public class ComReadProgressItemAdapter extends AdapterPresenter<ComPreviewCheckPointBean> {

    /**
     * Starts at 1, so a freshly made adapter treats the plan as running.
     */
    private int mStopStatus = 1;

    public ComReadProgressItemAdapter(Context context) {
        super(context);
    }

    public void setStopStatus(int stopStatus) {
        mStopStatus = stopStatus;
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_com_read_progress, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).setData(getItem(position));
    }

    class ViewHolder extends BaseViewHolder<ComPreviewCheckPointBean> {
        private TextView tvName;
        private TextView tvPushTime;
        private TextView tvFlag;

        ViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            tvName = get(R.id.tv_name);
            tvPushTime = get(R.id.tv_push_time);
            tvFlag = get(R.id.tv_flag);
        }

        @Override
        public void setData(ComPreviewCheckPointBean data) {
            // The title puts the order number into the checkpoint label, e.g. order 3 gives "第3关 "
            // followed by the name; %d needs an integer order number.
            tvName.setText(String.format(Locale.getDefault(), "第%d关 %s", data.orderNo, data.checkpointsName));
            // A new formatter is made on each bind and prints year.month.day hour:minute in the
            // default locale.
            tvPushTime.setText(new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(data.pushTime));
            int color;
            // Status 1 wins over the pause, so a pushed checkpoint shows as pushed even in a
            // paused plan. Status 2, or a paused plan (stop status 0), marks any other checkpoint
            // as paused. Everything else shows as not pushed yet.
            if (data.status == 1) {
                tvFlag.setText("已推送");
                color = R.color.colorThemeTeacher;
            } else if (mStopStatus == 0 || data.status == 2) {
                tvFlag.setText("已暂停");
                color = R.color.colorRed;
            } else {
                tvFlag.setText("未推送");
                color = R.color.colorTxtDarkGray;
            }
            tvFlag.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }
}
