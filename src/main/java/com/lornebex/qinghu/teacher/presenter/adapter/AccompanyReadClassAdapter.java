/*
 * Keeps each class's checked state in the isChecked field of its TeachClassBean. Toggling by tap,
 * presetting with setSelectedList and reading back with getSelectedList all work on that same data
 * list. ClassViewHolder redraws a chip from the field on every bind.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.TeachClassBean;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's classes to give a new plan to: a tap checks or unchecks a class, and any number may
 * be checked.
 */
public class AccompanyReadClassAdapter extends AdapterPresenter<TeachClassBean> {

    public AccompanyReadClassAdapter(Context context) {
        super(context);
        addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                TeachClassBean bean = getItem(position);
                // Flipping the bean and notifying only this position redraws just this chip. The
                // state survives scrolling because it lives in the data, not in the view.
                bean.isChecked = !bean.isChecked;
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Checks the class with this id.
     */
    public void setSelectedList(String selectedOrgId) {
        // Needs the data to be set already, and selectedOrgId must not be null because equals is
        // called on it. It only sets matches and never clears other classes, so earlier checks
        // stay, and every class with that id is checked.
        for (TeachClassBean bean : mData) {
            if (selectedOrgId.equals(bean.id)) {
                bean.isChecked = true;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The ids of the checked classes, in list order.
     */
    public List<String> getSelectedList() {
        // Empty when no class is checked.
        List<String> ids = new ArrayList<>();
        for (TeachClassBean bean : mData) {
            if (bean.isChecked) {
                ids.add(bean.id);
            }
        }
        return ids;
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassViewHolder(parent, R.layout.item_accompany_read_class, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ClassViewHolder) holder).setData(getItem(position));
    }

    /**
     * A class chip, drawn checked or not. TaskEditedClassAdapter shows its classes with it too.
     */
    static class ClassViewHolder extends BaseViewHolder<TeachClassBean> {
        private TextView tvClassName;

        ClassViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            tvClassName = get(R.id.tv_class_name);
        }

        @Override
        public void setData(TeachClassBean data) {
            tvClassName.setText(data.className);
            // Background and text colour both follow isChecked, so a recycled holder is fully
            // redrawn for its new bean.
            tvClassName.setBackgroundResource(data.isChecked ? R.drawable.bg_class_check : R.drawable.bg_class_uncheck);
            tvClassName.setTextColor(ContextCompat.getColor(getContext(),
                    data.isChecked ? R.color.colorThemeTeacher : R.color.colorThemeTxt));
        }
    }
}
