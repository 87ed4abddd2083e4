/*
 * Lists the schools of one area, where one row may be marked as chosen. The chosen index lives in
 * the adapter, and every bind sets the row's selected state by comparing its position with it.
 * setSelectPosition redraws the whole list so the old and new rows both update, and refreshData
 * resets the index to none.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.SchoolBean;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

/**
 * The schools of the chosen area; one row may be highlighted as the chosen school.
 */
public class SchoolAdapter extends AdapterPresenter<SchoolBean> {
    /**
     * The highlighted row, -1 for none.
     */
    private int selectPosition = -1;

    public SchoolAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_school, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // Only holders of this adapter's own type are bound.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(getItem(position));
            // The row view's selected state marks the choice; it is set on every bind, so a
            // recycled row drops an old mark.
            holder.itemView.setSelected(position == selectPosition);
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int position) {
        // The value -1, or any index past the end, matches no row.
        selectPosition = position;
        notifyDataSetChanged();
    }

    /**
     * A cleared list has no chosen row.
     */
    @Override
    public void refreshData() {
        selectPosition = -1;
        super.refreshData();
    }

    class ViewHolder extends BaseViewHolder<SchoolBean> {
        private TextView tvSchoolName;

        public ViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            tvSchoolName = get(R.id.tv_school_name);
        }

        @Override
        public void setData(SchoolBean data) {
            tvSchoolName.setText(data.name);
        }
    }
}
