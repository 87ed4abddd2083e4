package com.lornebex.qinghu.teacher.frame.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.base.manager.ActManager;
import com.lornebex.qinghu.teacher.frame.listener.SingleTimeClickListener;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the plain activities: finds views and routes their clicks to onClick.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Clicks closer together than this reach onClick only once.
     */
    protected static final long SINGLE_CLICK_INTERVAL = 1000;

    /**
     * The requests that the screen makes itself; they end with the screen.
     */
    protected final CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        mSubscriptions.clear();
        super.onDestroy();
    }

    public <T extends View> T get(int id) {
        return findViewById(id);
    }

    /**
     * Routes clicks on these views to onClick, dropping repeats within SINGLE_CLICK_INTERVAL.
     */
    public void bindSingleClicks(int... ids) {
        bindClicks(ids, SINGLE_CLICK_INTERVAL);
    }

    /**
     * Routes clicks on these views to onClick; with an interval above 0, repeats within it are
     * dropped.
     */
    protected void bindClicks(int[] ids, long intervalMillis) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(intervalMillis > 0 ? new SingleTimeClickListener(this, intervalMillis) : this);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
