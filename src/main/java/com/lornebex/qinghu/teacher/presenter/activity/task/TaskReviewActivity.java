/*
 * Lets the teacher write a comment and a grade for the homework named by extra id, with both
 * fields filled from the intent when editing. Submit refuses a blank field, then posts the pair on
 * an IO thread and handles the reply on the main thread. Only a 200 reply closes the screen with
 * result 102. Any other code leaves it open and shows the server's message.
 */
package com.lornebex.qinghu.teacher.presenter.activity.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.base.BaseActivity;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The teacher's comment and grade on a student's homework (extra id), new or edited (isEdit, with
 * the earlier comment and grade). Once saved it answers 102, so the homework page reloads.
 */
public class TaskReviewActivity extends BaseActivity {

    private EditText etComment;
    private EditText etGrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_review);
        etComment = get(R.id.et_review_comment);
        etGrade = get(R.id.et_review_grade);
        TextView tvTitle = get(R.id.tv_title);
        // Without isEdit both fields start empty. With it, a missing comment or grade extra is
        // null, which setText shows as an empty field.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            tvTitle.setText("修改点评");
            etComment.setText(getIntent().getStringExtra("comment"));
            etGrade.setText(getIntent().getStringExtra("grade"));
        } else {
            tvTitle.setText("点评作业");
        }
        bindSingleClicks(R.id.iv_title_back, R.id.btn_submit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            finish();
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    private void submit() {
        // Both values are trimmed, so input of only spaces counts as empty and is refused. The
        // comment is checked first, so when both are empty only the comment prompt shows.
        String comment = etComment.getText().toString().trim();
        String grade = etGrade.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            UICToast.instance().showNormalToast("请输入评语");
            return;
        }
        if (TextUtils.isEmpty(grade)) {
            UICToast.instance().showNormalToast("请输入评分");
            return;
        }
        mSubscriptions.add(new NetModule().provideDataManager()
                .reviewHomework(getIntent().getStringExtra("id"), comment, grade)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        // On any code but 200 nothing is set and the screen stays open, so the
                        // teacher can correct the input and submit again.
                        if (response.code == 200) {
                            UICToast.instance().showNormalToast("点评成功");
                            // The result is set before finish so the calling screen receives 102
                            // when this one closes.
                            setResult(102);
                            finish();
                        } else {
                            UICToast.instance().showNormalToast(response.message);
                        }
                    }
                }));
    }
}
