/*
 * Binds each AccompanyQuestionBean to a row: the question line, a result label from setResult, the
 * research dimension if there is one, option lines built by setOptions, and the student's and
 * correct answers. setOptions and addOption are static and need only a layout and data. The item
 * click reads the host activity's intent extras to open AnswerDetailsDialog for the tapped
 * question.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyQuestionBean;
import com.lornebex.qinghu.teacher.data.bean.AccompanyQuestionOptionBean;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.presenter.dialog.AnswerDetailsDialog;

import java.util.List;

/**
 * One student's answers at a checkpoint: each question with its options (the right one in the
 * theme colour, the student's wrong choice in red) and whether the student was right. A tap opens
 * the question's details.
 */
public class AccompanyUserAnswerAdapter extends AdapterPresenter<AccompanyQuestionBean> {

    public AccompanyUserAnswerAdapter(Context context) {
        super(context);
        addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                // The rows are the answers of the student that CompanyUserAnswerInfoActivity
                // shows: its extras name the student ("ID") and the plan's checkpoint ("DATA").
                Activity activity = (Activity) mContext;
                // mContext must be an Activity, or the cast throws ClassCastException. The DATA
                // extra must be present, because its companyReadTaskId is read next.
                AccompanyReadCheckPointBean checkPoint =
                        (AccompanyReadCheckPointBean) activity.getIntent().getSerializableExtra("DATA");
                // The dialog is keyed by the checkpoint's task id, the student id and the tapped
                // question's id. It is shown on the activity's framework fragment manager.
                AnswerDetailsDialog.newInstance(checkPoint.companyReadTaskId, activity.getIntent().getStringExtra("ID"),
                        getItem(position).questionId).show(activity.getFragmentManager());
            }
        });
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_accompany_user_answer, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).setData(getItem(position));
    }

    /**
     * Writes a question's options into the layout, one line each, coloured by their status.
     */
    public static void setOptions(LinearLayout layout, List<AccompanyQuestionOptionBean> options) {
        // Clearing first means a recycled row is rebound without its old option lines. options
        // must not be null, since it is iterated directly.
        layout.removeAllViews();
        for (AccompanyQuestionOptionBean option : options) {
            // Correct options take the theme colour, error ones red, and any other status dark
            // gray. For orderNo 1 and content cat the line reads 1. cat.
            int color = option.status == AccompanyQuestionOptionBean.STATUS_CORRECT ? R.color.colorThemeTeacher
                    : option.status == AccompanyQuestionOptionBean.STATUS_ERROR ? R.color.colorRed : R.color.colorTxtDarkGray;
            addOption(layout, option.orderNo + ". " + option.content, color);
        }
    }

    static void addOption(LinearLayout layout, String text, int colorResId) {
        TextView textView = new TextView(layout.getContext());
        textView.setText(text);
        // With one argument setTextSize takes scaled pixels, while the padding of 4 above and
        // below is in raw pixels.
        textView.setTextSize(14);
        textView.setPadding(0, 4, 0, 4);
        textView.setTextColor(ContextCompat.getColor(layout.getContext(), colorResId));
        layout.addView(textView);
    }

    /**
     * Shows whether the question was answered right, wrong or not at all.
     */
    private static void setResult(TextView textView, AccompanyQuestionBean data) {
        // The correct flag is tested first, so only an answer that is not correct is split
        // further: unanswered when userAnswer is null or empty, wrong otherwise.
        if (data.isCorrect == AccompanyQuestionBean.CORRECT) {
            textView.setText("正确");
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorThemeTeacher));
        } else if (TextUtils.isEmpty(data.userAnswer)) {
            textView.setText("未作答");
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorTxtDarkGray));
        } else {
            textView.setText("错误");
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorRed));
        }
    }

    class ViewHolder extends BaseViewHolder<AccompanyQuestionBean> {
        private TextView tvQuestion;
        private TextView tvResult;
        private TextView tvDimension;
        private LinearLayout llOptions;
        private TextView tvAnswer;

        ViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            tvQuestion = get(R.id.tv_question);
            tvResult = get(R.id.tv_result);
            tvDimension = get(R.id.tv_dimension);
            llOptions = get(R.id.ll_options);
            tvAnswer = get(R.id.tv_answer);
        }

        @Override
        public void setData(AccompanyQuestionBean data) {
            tvQuestion.setText(data.orderNo + ". " + data.content);
            setResult(tvResult, data);
            // Hidden when the dimension is null or empty. Visibility is set on every bind, so a
            // recycled row does not keep the previous question's state.
            tvDimension.setVisibility(TextUtils.isEmpty(data.researchDimension) ? View.GONE : View.VISIBLE);
            tvDimension.setText("考查维度：" + data.researchDimension);
            setOptions(llOptions, data.optionList);
            // A null or empty answer shows 无. For userAnswer B and correctAnswer C the line reads
            // 学生答案：B    正确答案：C.
            tvAnswer.setText("学生答案：" + (TextUtils.isEmpty(data.userAnswer) ? "无" : data.userAnswer)
                    + "    正确答案：" + data.correctAnswer);
        }
    }
}
