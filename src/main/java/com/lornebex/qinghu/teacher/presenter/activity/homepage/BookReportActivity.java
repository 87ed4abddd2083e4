/*
 * Opens for one plan with its book name, class name and plan id, asks the model for the plan's
 * reading details on create and again on every retry, and fills the view when the response comes
 * back through onSuccess. The state view goes from loading to either the data layout or an empty
 * layout. The explain dialog is built on the first tap of its icon and reused on later taps.
 */
package com.lornebex.qinghu.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.stateview.exception.EmptyException;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyUserReadDetails;
import com.lornebex.qinghu.teacher.presenter.dialog.BookReportExplainDialog;
import com.lornebex.qinghu.teacher.view.activity.BookReportView;

/**
 * The reading report of a finished accompany-read plan: every student of the class with the times
 * read, the words read and the reading speed (the whole list, unpaged). The icon at the top right
 * explains these figures.
 */
public class BookReportActivity extends ActivityPresenter<AccompanyReadModel, BookReportView> {

    /**
     * Read from the intent once in inCreate and passed to every load, retries included.
     */
    private String mPlanId;
    /**
     * Created lazily on the first tap of the explain icon and kept, so later taps show the same
     * dialog instead of building a new one.
     */
    private BookReportExplainDialog mExplainDialog;

    /**
     * The three extras are read back in inCreate under the same keys, so a caller has to use
     * exactly these names.
     */
    public static void newInstance(Context context, String bookName, String planId, String className) {
        Intent intent = new Intent(context, BookReportActivity.class);
        intent.putExtra("bookName", bookName);
        intent.putExtra("planId", planId);
        intent.putExtra("className", className);
        context.startActivity(intent);
    }

    @Override
    public Class<BookReportView> getRootViewClass() {
        return BookReportView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Stored before the retry listener is set and before load runs, since both read it.
        mPlanId = getIntent().getStringExtra("planId");
        getViewRef().setInfo(getIntent().getStringExtra("bookName"), getIntent().getStringExtra("className"));
        // A retry from the state view runs load again with the same plan id, going back to the
        // loading layout first.
        getViewRef().getStateView().setRetryListener(this::load);
        bindSingleTimeClickListener(R.id.iv_title_back, R.id.iv_explain);
        load();
    }

    private void load() {
        getViewRef().getStateView().showLoadingLayout();
        // Only the plan id is given and the other three arguments are null; nothing is returned
        // here, and the result arrives later through onSuccess.
        getModelRef().getAccompanyUserReadDetails(mPlanId, null, null, null);
    }

    @Override
    public <T> void onSuccess(T t) {
        // A response of any other type that reaches this callback is ignored, and the state view
        // stays as it was.
        if (t instanceof ResponseAccompanyUserReadDetails) {
            ResponseAccompanyUserReadDetails response = (ResponseAccompanyUserReadDetails) t;
            // A missing data object, a missing list and an empty list all lead to the same empty
            // layout, so setData is only ever called with a non-empty list.
            if (response.data == null || response.data.list == null || response.data.list.isEmpty()) {
                getViewRef().getStateView().showLayoutByException(new EmptyException("暂无数据"));
                return;
            }
            getViewRef().setData(response.data.list);
            getViewRef().getStateView().showDataLayout();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_explain:
                if (mExplainDialog == null) {
                    mExplainDialog = new BookReportExplainDialog();
                }
                // The isShowing check stops a second tap from showing the dialog again while it is
                // already on screen.
                if (!mExplainDialog.isShowing()) {
                    mExplainDialog.show(getFragmentManager());
                }
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
