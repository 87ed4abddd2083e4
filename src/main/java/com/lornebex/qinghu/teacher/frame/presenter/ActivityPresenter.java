package com.lornebex.qinghu.teacher.frame.presenter;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.lornebex.qinghu.teacher.frame.base.BaseActivity;
import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.net.util.NetListener;

/**
 * An activity that joins a view (layout) and a model (requests). onCreate builds both from
 * getRootViewClass()/getRootModelClass(), shows the view, listens to the model and then calls
 * inCreate; onDestroy calls inDestroy, cancels the model's requests and unbinds the view.
 */
public abstract class ActivityPresenter<M extends BaseModel, V extends BaseView> extends BaseActivity
        implements NetListener {

    private static final String TAG = "ActivityPresenter";

    private V mView;
    private M mModel;

    public abstract Class<V> getRootViewClass();

    public abstract Class<M> getRootModelClass();

    /**
     * Runs at the end of onCreate, once view and model exist.
     */
    public abstract void inCreate(Bundle savedInstanceState);

    public abstract FragmentActivity bindActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mView = getRootViewClass().getDeclaredConstructor().newInstance();
            mModel = getRootModelClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the view or model of " + getClass().getName(), e);
        }
        mView.create(bindActivity(), null);
        setContentView(mView.getContentView());
        mModel.setNetListener(this);
        inCreate(savedInstanceState);
    }

    /**
     * Runs first in onDestroy.
     */
    protected void inDestroy() {
    }

    @Override
    protected void onDestroy() {
        inDestroy();
        mModel.unSubscribe();
        mView.onPresenterDestroy();
        super.onDestroy();
    }

    public FragmentActivity getContext() {
        return this;
    }

    public V getViewRef() {
        return mView;
    }

    public M getModelRef() {
        return mModel;
    }

    /**
     * Clicks on these views reach onClick, repeats within a second dropped.
     */
    public void bindSingleTimeClickListener(int... ids) {
        bindClicks(ids, SINGLE_CLICK_INTERVAL);
    }

    /**
     * Clicks on these views reach onClick, repeats within the given seconds dropped.
     */
    public void bindSingleTimeClickListener(int[] ids, int seconds) {
        bindClicks(ids, seconds * 1000L);
    }

    /**
     * Every click on these views reaches onClick.
     */
    public void bindClickListener(int... ids) {
        bindClicks(ids, 0);
    }

    /**
     * A failed request is logged here; subclasses show it.
     */
    @Override
    public void onError(Throwable throwable) {
        Log.e(TAG, getClass().getSimpleName() + " request failed", throwable);
    }
}
