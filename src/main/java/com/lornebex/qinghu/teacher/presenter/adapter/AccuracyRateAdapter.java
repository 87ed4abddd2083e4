/*
 * Shows a checkpoint's questions with answer statistics: the question, its tested dimension, the
 * class's correct rate, and one added line per option. The option lines are built by the static
 * addOption helper of AccompanyUserAnswerAdapter, which receives the parent layout, the text and a
 * colour resource. The options are added views rather than fixed ones, so each bind first empties
 * the option layout and then rebuilds it from the item's option list.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadAccuracyRateBean;
import com.lornebex.qinghu.teacher.data.bean.OptionBean;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

/**
 * The questions of a checkpoint with the share of the class who answered right, and per option
 * the share who chose it.
 */
public class AccuracyRateAdapter extends AdapterPresenter<AccompanyReadAccuracyRateBean> {

    public AccuracyRateAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_accuracy_rate, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).setData(getItem(position));
    }

    class ViewHolder extends BaseViewHolder<AccompanyReadAccuracyRateBean> {
        private TextView tvQuestion;
        private TextView tvDimension;
        private TextView tvScale;
        private LinearLayout llOptions;

        ViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            tvQuestion = get(R.id.tv_question);
            tvDimension = get(R.id.tv_dimension);
            tvScale = get(R.id.tv_scale);
            llOptions = get(R.id.ll_options);
        }

        @Override
        public void setData(AccompanyReadAccuracyRateBean data) {
            tvQuestion.setText(data.orderNo + ". " + data.content);
            // INVISIBLE, unlike GONE, keeps the space the label takes, so the row keeps its shape
            // when the item has no dimension.
            tvDimension.setVisibility(TextUtils.isEmpty(data.researchDimension) ? View.INVISIBLE : View.VISIBLE);
            tvDimension.setText("考查维度：" + data.researchDimension);
            tvScale.setText("正确率 " + data.scale);
            // Holders are reused for other questions, so without clearing, the options of an
            // earlier bound question would stay above the new ones.
            llOptions.removeAllViews();
            for (OptionBean option : data.optionList) {
                // Each line joins the option's order number, content and scale, e.g. order A,
                // content Yes and scale 40% give "A. Yes    40%", drawn in the dark grey text
                // colour.
                AccompanyUserAnswerAdapter.addOption(llOptions,
                        option.orderNo + ". " + option.content + "    " + option.scale, R.color.colorTxtDarkGray);
            }
        }
    }
}
