/*
 * Shows, in a dialog, one student's answer to one plan question. newInstance stores the three ids
 * as arguments. createDialog inflates the layout, binds the views, wires the close button, and
 * then asks the model for the answer details with those ids. The response comes back later through
 * onSuccess, which fills in the question, dimension, option rows and answer line.
 */
package com.lornebex.qinghu.teacher.presenter.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyQuestionBean;
import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.net.response.ResponseGetAnswerDetails;
import com.lornebex.qinghu.teacher.presenter.adapter.AccompanyUserAnswerAdapter;
import com.lornebex.qinghu.teacher.presenter.dialog.base.DialogController;

/**
 * The details of one question of a plan as one student answered it: the whole question, its
 * options, the student's answer and the right one.
 */
public class AnswerDetailsDialog extends DialogController<AccompanyReadModel> {

    private TextView tvQuestion;
    private TextView tvDimension;
    private LinearLayout llOptions;
    private TextView tvAnswer;

    /**
     * keyId: the plan; terminalUserId: the student; questionId: the question.
     */
    public static AnswerDetailsDialog newInstance(String keyId, String terminalUserId, String questionId) {
        // The dialog must be made here, because createDialog reads these arguments and would fail
        // on a null Bundle.
        AnswerDetailsDialog dialog = new AnswerDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("keyId", keyId);
        bundle.putString("terminalUserId", terminalUserId);
        bundle.putString("questionId", questionId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public Dialog createDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_answer_details, null);
        Dialog dialog = getBaseDialog(view);
        tvQuestion = (TextView) bindView(R.id.tv_question);
        tvDimension = (TextView) bindView(R.id.tv_dimension);
        llOptions = (LinearLayout) bindView(R.id.ll_options);
        tvAnswer = (TextView) bindView(R.id.tv_answer);
        bindView(R.id.tv_close).setOnClickListener(v -> dismiss());
        Bundle args = getArguments();
        // The request is sent only after the views are bound, so a reply finds them ready.
        getModelRef().getAnswerDetails(args.getString("keyId"), args.getString("terminalUserId"), args.getString("questionId"));
        return dialog;
    }

    @Override
    public <T> void onSuccess(T t) {
        // A result is used only when it is the answer-details type, it carries data and the views
        // exist; any other result passed to this generic callback is ignored.
        if (t instanceof ResponseGetAnswerDetails && ((ResponseGetAnswerDetails) t).data != null && tvQuestion != null) {
            AccompanyQuestionBean question = ((ResponseGetAnswerDetails) t).data;
            tvQuestion.setText(question.orderNo + ". " + question.content);
            tvDimension.setText(TextUtils.isEmpty(question.researchDimension) ? "" : "考查维度：" + question.researchDimension);
            AccompanyUserAnswerAdapter.setOptions(llOptions, question.optionList);
            // A correct answer outranks everything; otherwise an empty student answer counts as
            // unanswered and any other as wrong. For a student answer B against a right answer A
            // the line reads "学生答案：B    正确答案：A（回答错误）".
            String result = question.isCorrect == AccompanyQuestionBean.CORRECT ? "回答正确"
                    : TextUtils.isEmpty(question.userAnswer) ? "未作答" : "回答错误";
            tvAnswer.setText("学生答案：" + (TextUtils.isEmpty(question.userAnswer) ? "无" : question.userAnswer)
                    + "    正确答案：" + question.correctAnswer + "（" + result + "）");
        }
    }
}
