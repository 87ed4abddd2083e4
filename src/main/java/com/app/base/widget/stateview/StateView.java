/*
 * Stacks one status layout over a FrameLayout's own data children. Every show method passes one
 * layout, or null, to show(). show() adds that layout as a full-size child on its first use,
 * raises it above the data and hides the other two. Failures are routed by exception type through
 * showLayoutByException, and retry taps reach the OnRetryListener through retry().
 */
package com.app.base.widget.stateview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.app.base.widget.stateview.manger.StateViewManger;

import java.io.IOException;

/**
 * A frame whose own children are the data layout. The loading, empty and error layouts are built
 * here and shown over the data, one at a time; showDataLayout() hides them.
 */
public class StateView extends FrameLayout {

    /**
     * The error layout shares one TextView, mErrorTip, between the network and the general error
     * text, so each error path sets its text before showing it.
     */
    private static final String DEFAULT_EMPTY_TIP = "暂无数据";
    private static final String NET_ERROR_TIP = "网络异常，请检查网络";
    private static final String ERROR_TIP = "加载失败";

    private View mLoadingLayout;
    private View mEmptyLayout;
    private TextView mEmptyTip;
    private View mErrorLayout;
    private TextView mErrorTip;
    private String mTips = DEFAULT_EMPTY_TIP;
    private OnRetryListener mRetryListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layouts are built once, here, so the reload style read from StateViewManger at
        // construction stays fixed for this view.
        buildLayouts(context);
    }

    private void buildLayouts(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        mLoadingLayout = column(context, progressBar, text(context, "加载中..."));

        mEmptyTip = text(context, mTips);
        mEmptyLayout = column(context, mEmptyTip);

        mErrorTip = text(context, ERROR_TIP);
        // With RELOAD_BUTTON only the button calls retry(); otherwise the whole error layout is
        // the tap target, with a hint text in place of a button.
        if (StateViewManger.instance().getReLoadBtnType() == StateViewManger.RELOAD_BUTTON) {
            Button reload = new Button(context);
            reload.setText("重新加载");
            reload.setOnClickListener(v -> retry());
            mErrorLayout = column(context, mErrorTip, reload);
        } else {
            mErrorLayout = column(context, mErrorTip, text(context, "点击重新加载"));
            mErrorLayout.setOnClickListener(v -> retry());
        }
    }

    /**
     * An opaque, centred column that takes the touches meant for the data below it.
     */
    private static LinearLayout column(Context context, View... children) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);
        for (View child : children) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // 8 dp above each child, converted with the context's density, e.g. 24 px at density
            // 3.
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            layout.addView(child, params);
        }
        return layout;
    }

    private static TextView text(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    private void retry() {
        if (mRetryListener != null) {
            mRetryListener.retry();
        }
    }

    /**
     * Shows one of the built layouts on top of every other child, or none for null.
     */
    private void show(View layout) {
        // A layout never shown is not yet a child, so setting it GONE has no visible effect.
        for (View state : new View[]{mLoadingLayout, mEmptyLayout, mErrorLayout}) {
            if (state == layout) {
                // Added only on first show, so a status layout is never added twice and stays out
                // of the hierarchy until needed.
                if (state.getParent() == null) {
                    addView(state, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                state.setVisibility(VISIBLE);
                // bringToFront moves it last in the drawing order, so it covers data children even
                // when they were added after it.
                state.bringToFront();
            } else {
                state.setVisibility(GONE);
            }
        }
    }

    public void setRetryListener(OnRetryListener listener) {
        mRetryListener = listener;
    }

    /**
     * The tip of the empty layout, "暂无数据" until set.
     */
    public void setTips(String tips) {
        mTips = tips;
        // The empty layout already exists from construction, so its TextView is updated directly.
        mEmptyTip.setText(tips);
    }

    public void showLoadingLayout() {
        show(mLoadingLayout);
    }

    public void showDataLayout() {
        // null matches none of the three layouts, so every one is set GONE and the data children
        // show.
        show(null);
    }

    public void showEmptyLayout() {
        show(mEmptyLayout);
    }

    public void showEmptyLayout(String tips) {
        setTips(tips);
        showEmptyLayout();
    }

    public void showNetErrorLayout() {
        mErrorTip.setText(NET_ERROR_TIP);
        show(mErrorLayout);
    }

    /**
     * EmptyException: the empty layout with its message; a network failure (an IOException such
     * as SocketTimeoutException): the network error layout; anything else: the error layout.
     */
    public void showLayoutByException(Throwable throwable) {
        if (throwable instanceof EmptyException) {
            // The exception's message becomes the empty layout's tip.
            showEmptyLayout(throwable.getMessage());
        } else if (throwable instanceof IOException) {
            showNetErrorLayout();
        } else {
            // Resets the tip, which showNetErrorLayout may have replaced with the network text.
            mErrorTip.setText(ERROR_TIP);
            show(mErrorLayout);
        }
    }
}
