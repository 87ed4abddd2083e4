package com.lornebex.qinghu.teacher.presenter.activity.task;

import android.app.Activity;

/**
 * A reading challenge: published from the task type choice, edited from the task's page.
 */
public class ReleaseChallengeTaskActivity extends ReleaseTaskActivity {

    public static void newInstance(Activity activity) {
        start(activity, ReleaseChallengeTaskActivity.class);
    }

    public static void newInstanceEdit(Activity activity, String taskId, int requestCode) {
        startEdit(activity, ReleaseChallengeTaskActivity.class, taskId, requestCode);
    }

    @Override
    protected int getTaskType() {
        return 2;
    }

    @Override
    protected String getTaskTitle() {
        return "阅读挑战";
    }
}
