/*
 * Shows the result of an e-book payment. On success it displays price, pay type and book name, and
 * starts adding the book to the shelf in the background. isSuccessAddToBookShelf records whether
 * that worked. The back, title and read actions either act at once or first retry the add and
 * proceed only if it succeeds. On failure it only shows the failure layout and closes on back.
 */
package com.lornebex.qinghu.teacher.presenter.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.model.activity.OrderModel;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.util.openbook.AddBookToShelfTask;
import com.lornebex.qinghu.teacher.view.activity.PayStateEBookView;

/**
 * 支付状态-电子书(s)
 */
public class PayStateEBookActivity extends ActivityPresenter<OrderModel, PayStateEBookView> {
    private String mBookId;
    /**
     * Set to true only by the first shelf task's doSuccess. A retry that succeeds proceeds
     * directly and does not update it.
     */
    private boolean isSuccessAddToBookShelf;

    public static void newInstance(Activity activity) {
        Intent intent = new Intent(activity, PayStateEBookActivity.class);
        intent.putExtra("pay_success", false);
        activity.startActivity(intent);
    }

    public static void newInstance(Activity activity, String money, int payType, String bookName, String bookId) {
        Intent intent = new Intent(activity, PayStateEBookActivity.class);
        intent.putExtra("price", money);
        intent.putExtra("pay_type", payType);
        intent.putExtra("book_name", bookName);
        intent.putExtra("book_id", bookId);
        activity.startActivity(intent);
    }

    @Override
    public Class<PayStateEBookView> getRootViewClass() {
        return PayStateEBookView.class;
    }

    @Override
    public Class<OrderModel> getRootModelClass() {
        return OrderModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Defaults to true because the success newInstance never writes "pay_success"; only the
        // failure overload sets it to false.
        boolean isPaySuccess = getIntent().getBooleanExtra("pay_success", true);
        if (isPaySuccess) {
            String price = getIntent().getStringExtra("price");
            int payType = getIntent().getIntExtra("pay_type", 0);
            String bookName = getIntent().getStringExtra("book_name");
            mBookId = getIntent().getStringExtra("book_id");
            getViewRef().setStateLayout(0);
            getViewRef().setData(price, payType, bookName);
            // doError leaves this false, so a later back or read action retries the add before
            // leaving.
            isSuccessAddToBookShelf = false;
            AddBookToShelfTask addBookToShelfTask = new AddBookToShelfTask();
            addBookToShelfTask.setCallback(new AddBookToShelfTask.Callback() {
                @Override
                public void doSuccess() {
                    isSuccessAddToBookShelf = true;
                }

                @Override
                public void doError(Throwable throwable) {
                }
            });
            addBookToShelfTask.updateBookShelf(mBookId);
        } else {
            getViewRef().setStateLayout(1);
        }
        bindClickListener(new int[]{R.id.pay_fail_back, R.id.pay_success_back, R.id.pay_success_goto_read});
        // Title back on the success screen goes through finishWithAction so the book is on the
        // shelf before closing; on the failure screen it just closes.
        getViewRef().setTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPaySuccess) {
                    finishWithAction();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 保证已加入书架后再关闭
     */
    private void finishWithAction() {
        // If the first add has not been confirmed, a new task is run. The screen closes only on
        // success; on error a toast is shown and the screen stays open.
        if (isSuccessAddToBookShelf) {
            finish();
        } else {
            AddBookToShelfTask addBookToShelfTask = new AddBookToShelfTask();
            addBookToShelfTask.setCallback(new AddBookToShelfTask.Callback() {
                @Override
                public void doSuccess() {
                    finish();
                }

                @Override
                public void doError(Throwable throwable) {
                    UICToast.instance().showNormalToast("加入书架失败");
                }
            });
            addBookToShelfTask.updateBookShelf(mBookId);
        }
    }

    @Override
    public <T> void onSuccess(T data) {

    }

    @Override
    public void onClick(View v) {
        // The base presenter's onClick handling runs before the button-specific cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pay_fail_back:
                finish();
                break;
            //开始阅读
            case R.id.pay_success_goto_read:
                // The shelf is opened only once the add is confirmed, either by the earlier task
                // or by this retry; if the retry fails, a toast is shown and the screen stays.
                if (isSuccessAddToBookShelf) {
                    HomeActivity.openBookShelf(this);
                    finish();
                } else {
                    AddBookToShelfTask addBookToShelfTask = new AddBookToShelfTask();
                    addBookToShelfTask.setCallback(new AddBookToShelfTask.Callback() {
                        @Override
                        public void doSuccess() {
                            HomeActivity.openBookShelf(PayStateEBookActivity.this);
                            finish();
                        }

                        @Override
                        public void doError(Throwable throwable) {
                            UICToast.instance().showNormalToast("加入书架失败");
                        }
                    });
                    addBookToShelfTask.updateBookShelf(mBookId);
                }
                break;
            case R.id.pay_success_back:
                finishWithAction();
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
