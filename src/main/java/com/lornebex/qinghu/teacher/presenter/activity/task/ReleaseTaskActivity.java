/*
 * Handles both publishing and editing for the subclasses, which supply only the type number and
 * the word used in the title. Whether a taskId extra is present decides the mode: it sets the
 * title, triggers load to fill the form from the server, and makes submit call editTask instead of
 * releaseTask. The book id comes either from that load or from an EventBus event posted by the
 * book search, so the screen stays registered from create until destroy. Requests run on IO,
 * answer on the main thread and are added to mSubscriptions.
 */
package com.lornebex.qinghu.teacher.presenter.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.base.BaseActivity;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseSearchBookStore;
import com.lornebex.qinghu.teacher.net.response.ResponseTaskInfo;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Publishing a task of one type, or editing one (extra taskId): its name, its book (found through
 * the task-book search, which sends the chosen book with event 106) and its requirements. A
 * published or edited task reloads the task list (event 103); an edited one also answers 102, so
 * that its detail page reloads.
 */
public abstract class ReleaseTaskActivity extends BaseActivity {

    /**
     * One data manager serves both load and submit for the life of the screen.
     */
    private final DataManager mDataManager = new NetModule().provideDataManager();
    private EditText etName;
    private TextView tvBook;
    private EditText etConstraints;
    /**
     * Null when publishing; when it is non-null, every step switches to edit mode.
     */
    private String mTaskId;
    /**
     * Set by load or by a chosen book. submit checks only this id, not the book name shown in
     * tvBook.
     */
    private String mBookInfoId;

    /**
     * The task's type as its page names it (ifReaction): 0 reading, 1 reading and writing, 2
     * challenge.
     */
    protected abstract int getTaskType();

    /**
     * Used only to build the screen title after 发布 or 编辑.
     */
    protected abstract String getTaskTitle();

    /**
     * Publish mode: no taskId extra is passed and no result is requested.
     */
    static void start(Activity activity, Class<? extends ReleaseTaskActivity> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * Edit mode: the id goes in the taskId extra and the screen is started for a result, so the
     * caller receives result code 102 after a successful save.
     */
    static void startEdit(Activity activity, Class<? extends ReleaseTaskActivity> screen, String taskId, int requestCode) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("taskId", taskId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_task);
        etName = get(R.id.et_task_name);
        tvBook = get(R.id.tv_task_book);
        etConstraints = get(R.id.et_task_constraints);
        mTaskId = getIntent().getStringExtra("taskId");
        TextView tvTitle = get(R.id.tv_title);
        tvTitle.setText(mTaskId == null ? "发布" + getTaskTitle() : "编辑" + getTaskTitle());
        bindSingleClicks(R.id.iv_title_back, R.id.tv_task_book, R.id.btn_submit);
        // Stays registered until onDestroy, so the book event posted by the search screen reaches
        // this screen while it sits behind it.
        EventBus.getDefault().register(this);
        // Only edit mode fetches the saved task; publish mode starts with an empty form.
        if (mTaskId != null) {
            load();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            finish();
        } else if (v.getId() == R.id.tv_task_book) {
            Intent intent = new Intent(this, SearchActivity.class);
            // The search is opened with type 1 and no request code; the chosen book comes back as
            // an event, not as an activity result.
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    /**
     * The book chosen in the task-book search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Both the event code and the payload's type are checked, so other events on the bus, or
        // this code without a book payload, change nothing.
        if (event.what == IEventBusMsg.ADD_TASK_BOOK && event.get("DATA") instanceof ResponseSearchBookStore.SearchBookBean) {
            ResponseSearchBookStore.SearchBookBean book = (ResponseSearchBookStore.SearchBookBean) event.get("DATA");
            // A new choice replaces any book loaded from the saved task. The id is what submit
            // sends; the name is only what the screen shows.
            mBookInfoId = book.bookInfoId;
            tvBook.setText(book.bookName);
        }
    }

    private void load() {
        mSubscriptions.add(mDataManager.getTaskInfo(mTaskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseTaskInfo>() {
                    @Override
                    public void onNext(ResponseTaskInfo response) {
                        // A failed code or missing data leaves the form as it was and shows the
                        // server's message.
                        if (response.code == 200 && response.data != null) {
                            etName.setText(response.data.name);
                            // Filling the id here lets an unchanged book pass submit's check in
                            // edit mode.
                            mBookInfoId = response.data.bookInfoId;
                            tvBook.setText(response.data.bookName);
                            etConstraints.setText(response.data.taskConstraints);
                        } else {
                            UICToast.instance().showNormalToast(response.message);
                        }
                    }
                }));
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String constraints = etConstraints.getText().toString().trim();
        // The trimmed name and a book id are required; the requirements text may be empty.
        if (TextUtils.isEmpty(name)) {
            UICToast.instance().showNormalToast("请输入任务名称");
            return;
        }
        if (TextUtils.isEmpty(mBookInfoId)) {
            UICToast.instance().showNormalToast("请选择任务书籍");
            return;
        }
        // The type is passed only when publishing; editTask receives the id and the three fields
        // but no type.
        Observable<BaseResponse> call = mTaskId == null
                ? mDataManager.releaseTask(getTaskType(), name, mBookInfoId, constraints)
                : mDataManager.editTask(mTaskId, name, mBookInfoId, constraints);
        mSubscriptions.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.code != 200) {
                            UICToast.instance().showNormalToast(response.message);
                            return;
                        }
                        UICToast.instance().showNormalToast(mTaskId == null ? "发布成功" : "修改成功");
                        // The reload event is posted in both modes, after the toast and before the
                        // screen closes.
                        EventBus.getDefault().post(new MessageEvent(IEventBusMsg.RELOAD_TASK));
                        if (mTaskId != null) {
                            // Only edit mode sets a result, because only startEdit starts this
                            // screen for one.
                            setResult(102);
                        }
                        finish();
                    }
                }));
    }
}
