package com.lornebex.qinghu.teacher.frame.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The layout half of a screen. Its presenter creates it, then create() inflates getRootViewId(),
 * binds the @BindView fields and runs initView(); getters and setters serve the presenter.
 */
public abstract class BaseView {

    protected FragmentActivity mActivity;
    private View mContentView;
    private Unbinder mUnbinder;

    protected abstract int getRootViewId();

    /**
     * Runs once the layout is inflated and bound.
     */
    protected abstract void initView();

    /**
     * Inflates the layout (container only lends its layout params; it is not attached), binds it
     * and runs initView().
     */
    public void create(FragmentActivity activity, ViewGroup container) {
        this.mActivity = activity;
        mContentView = activity.getLayoutInflater().inflate(getRootViewId(), container, false);
        mUnbinder = ButterKnife.bind(this, mContentView);
        initView();
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Takes the focus away from the focused field and hides the keyboard.
     */
    public void clearFocus() {
        View focused = mContentView.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContentView.getWindowToken(), 0);
    }

    /**
     * Called by the presenter as it is destroyed: releases the bound views.
     */
    public void onPresenterDestroy() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
