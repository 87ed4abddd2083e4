package com.lornebex.qinghu.teacher.presenter.activity.task;

import android.app.Activity;

/**
 * A reading task: published from the task type choice, edited from the task's page.
 */
public class ReleaseReadTaskActivity extends ReleaseTaskActivity {

    public static void newInstance(Activity activity) {
        start(activity, ReleaseReadTaskActivity.class);
    }

    public static void newInstanceEdit(Activity activity, String taskId, int requestCode) {
        startEdit(activity, ReleaseReadTaskActivity.class, taskId, requestCode);
    }

    @Override
    protected int getTaskType() {
        return 0;
    }

    @Override
    protected String getTaskTitle() {
        return "阅读任务";
    }
}
