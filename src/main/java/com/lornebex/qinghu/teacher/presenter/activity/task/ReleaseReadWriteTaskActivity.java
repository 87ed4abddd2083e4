package com.lornebex.qinghu.teacher.presenter.activity.task;

import android.app.Activity;

/**
 * A reading-and-writing task: published from the task type choice, edited from the task's page.
 */
public class ReleaseReadWriteTaskActivity extends ReleaseTaskActivity {

    public static void newInstance(Activity activity) {
        start(activity, ReleaseReadWriteTaskActivity.class);
    }

    public static void newInstanceEdit(Activity activity, String taskId, int requestCode) {
        startEdit(activity, ReleaseReadWriteTaskActivity.class, taskId, requestCode);
    }

    @Override
    protected int getTaskType() {
        return 1;
    }

    @Override
    protected String getTaskTitle() {
        return "读写任务";
    }
}
