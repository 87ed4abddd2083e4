/*
 * Lists a checkpoint's questions so the teacher can choose which ones a new plan will ask. The
 * adapter registers its own item click listener in the constructor. Each tap toggles the
 * question's id in the tick list and redraws only that row, and binding reads the list to pick the
 * check image. refreshData empties the ticks before the superclass runs, so a reload never carries
 * over ids from earlier questions.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyQuestionBean;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a checkpoint in the preview, the right option in the theme colour. A tap ticks
 * or unticks a question: the ticked ones are the questions the new plan asks at this checkpoint.
 */
public class ComReadQusAdapter extends AdapterPresenter<AccompanyQuestionBean> {

    /**
     * Ticks are kept by questionId, not by position, so they stay with the question through
     * rebinds.
     */
    private final List<String> mSelectedIds = new ArrayList<>();

    public ComReadQusAdapter(Context context) {
        super(context);
        addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                String questionId = getItem(position).questionId;
                // remove gives false when the id was not ticked, so the same tap ticks or unticks.
                if (!mSelectedIds.remove(questionId)) {
                    mSelectedIds.add(questionId);
                }
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public void refreshData() {
        mSelectedIds.clear();
        super.refreshData();
    }

    /**
     * The ids of the ticked questions, in the order they were ticked.
     */
    public List<String> getSelectedList() {
        // Returns a copy, so callers can change the returned list without altering the ticks.
        return new ArrayList<>(mSelectedIds);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_com_read_qus, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).setData(getItem(position));
    }

    class ViewHolder extends BaseViewHolder<AccompanyQuestionBean> {
        private ImageView ivCheck;
        private TextView tvQuestion;
        private LinearLayout llOptions;

        ViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            ivCheck = get(R.id.iv_check);
            tvQuestion = get(R.id.tv_question);
            llOptions = get(R.id.ll_options);
        }

        @Override
        public void setData(AccompanyQuestionBean data) {
            ivCheck.setImageResource(mSelectedIds.contains(data.questionId)
                    ? R.drawable.shape_circle_blue_check : R.drawable.shape_circle_blue_uncheck);
            tvQuestion.setText(data.orderNo + ". " + data.content);
            // Option rows are filled by AccompanyUserAnswerAdapter's static setOptions from the
            // question's option list.
            AccompanyUserAnswerAdapter.setOptions(llOptions, data.optionList);
        }
    }
}
