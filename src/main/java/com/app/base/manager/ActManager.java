package com.app.base.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activities added here, in the order they were added; finishes all or all but the last one.
 */
public class ActManager {

    private static final ActManager INSTANCE = new ActManager();

    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    private ActManager() {
    }

    public static ActManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adding an activity that is already here moves it to the end.
     */
    public void addActivity(Activity activity) {
        remove(activity);
        mActivities.add(new WeakReference<>(activity));
    }

    public void finishAllActivity() {
        for (WeakReference<Activity> reference : mActivities) {
            finish(reference.get());
        }
        mActivities.clear();
    }

    /**
     * Keeps the last added activity, the current one.
     */
    public void finishAllOtherActivity() {
        if (mActivities.isEmpty()) {
            return;
        }
        WeakReference<Activity> last = mActivities.get(mActivities.size() - 1);
        for (WeakReference<Activity> reference : mActivities) {
            if (reference != last) {
                finish(reference.get());
            }
        }
        mActivities.clear();
        mActivities.add(last);
    }

    private void remove(Activity activity) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity item = mActivities.get(i).get();
            if (item == null || item == activity) {
                mActivities.remove(i);
            }
        }
    }

    private static void finish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
