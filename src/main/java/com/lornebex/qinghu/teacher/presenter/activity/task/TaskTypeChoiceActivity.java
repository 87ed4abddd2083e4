/*
 * Shows the three task types and starts the form of the tapped one through that form's
 * newInstance, then closes itself.
 */
package com.lornebex.qinghu.teacher.presenter.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.base.BaseActivity;

/**
 * The first step of publishing a task: choosing its type (reading, reading and writing, reading
 * challenge), which opens that type's form.
 */
public class TaskTypeChoiceActivity extends BaseActivity {

    public static void newInstance(Activity activity) {
        activity.startActivity(new Intent(activity, TaskTypeChoiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_type_choice);
        bindSingleClicks(R.id.iv_title_back, R.id.tv_type_read, R.id.tv_type_read_write, R.id.tv_type_challenge);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_type_read) {
            ReleaseReadTaskActivity.newInstance(this);
        } else if (v.getId() == R.id.tv_type_read_write) {
            ReleaseReadWriteTaskActivity.newInstance(this);
        } else if (v.getId() == R.id.tv_type_challenge) {
            ReleaseChallengeTaskActivity.newInstance(this);
        }
        // Runs after every click. A type tap leaves only the chosen form in place of this screen,
        // and the back button, which has no branch of its own, just closes it.
        finish();
    }
}
