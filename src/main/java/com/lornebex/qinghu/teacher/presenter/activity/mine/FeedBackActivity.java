/*
 * Takes feedback text and an optional contact and checks only that the trimmed text is not empty.
 * It then sends both through the data manager on an IO thread and handles the reply on the main
 * thread. A reply code of 200 shows thanks and closes the screen; any other code shows the
 * server's message and leaves the fields filled.
 */
package com.lornebex.qinghu.teacher.presenter.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.base.BaseActivity;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 意见反馈: the teacher writes what is wrong or wanted (and may leave a contact) and sends it to
 * the server; the screen closes once it is taken.
 */
public class FeedBackActivity extends BaseActivity {
    private EditText etContent;
    private EditText etContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        etContent = get(R.id.et_feedback_content);
        etContact = get(R.id.et_feedback_contact);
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
        // Trimmed, so text made only of spaces counts as empty and no request is sent.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UICToast.instance().showNormalToast("请输入反馈内容");
            return;
        }
        // The contact is trimmed and sent even when empty; it is never checked.
        new NetModule().provideDataManager().submitFeedBack(content, etContact.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        // Any code other than 200 keeps the screen open with the typed text, so
                        // the user can press submit again.
                        if (response.code == 200) {
                            UICToast.instance().showNormalToast("提交成功，感谢您的反馈");
                            finish();
                        } else {
                            UICToast.instance().showNormalToast(response.message);
                        }
                    }
                });
    }
}
