package com.lornebex.qinghu.teacher.frame.presenter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.qinghu.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list. setData appends a page, refreshData clears the list; row
 * clicks and child clicks go to the listeners added here.
 */
public abstract class AdapterPresenter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public AdapterPresenter(Context context) {
        this.mContext = context;
    }

    public abstract BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void doBindViewHolder(BaseViewHolder holder, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = doCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onClick(holder, position);
            }
        });
        holder.setChildClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (mOnItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemChildClickListener.onChildClick(holder, position, v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        doBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Empties the list (before a first page or a full reload).
     */
    public void refreshData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the rows after those already shown.
     */
    public void setData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Sets the row click listener (replacing any earlier one).
     */
    public void addOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Sets the child click listener (replacing any earlier one).
     */
    public void addOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }
}
