/*
 * Shows the class of the plan being edited by reusing AccompanyReadClassAdapter's ClassViewHolder
 * with its class layout. No click listener is added here, so the rows only display, and binding
 * passes each TeachClassBean to that holder's setData.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.TeachClassBean;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

/**
 * The class of a plan being edited: shown as chosen, not to be changed.
 */
public class TaskEditedClassAdapter extends AdapterPresenter<TeachClassBean> {

    public TaskEditedClassAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccompanyReadClassAdapter.ClassViewHolder(parent, R.layout.item_accompany_read_class, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((AccompanyReadClassAdapter.ClassViewHolder) holder).setData(getItem(position));
    }
}
