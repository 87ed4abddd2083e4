package com.lornebex.qinghu.teacher.frame.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of an AdapterPresenter: inflates its layout and runs initView() at construction.
 * Views passed to addClickListener report their clicks to the adapter's OnItemChildClickListener.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private View.OnClickListener mChildClickListener;

    public BaseViewHolder(ViewGroup parent, int layoutResId, int viewType) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
        initView();
    }

    protected abstract void initView();

    public abstract void setData(T data);

    public <V extends View> V get(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void addClickListener(View view) {
        view.setOnClickListener(v -> {
            if (mChildClickListener != null) {
                mChildClickListener.onClick(v);
            }
        });
    }

    /**
     * Set by the adapter: where the clicks of views passed to addClickListener go.
     */
    public void setChildClickListener(View.OnClickListener listener) {
        this.mChildClickListener = listener;
    }
}
