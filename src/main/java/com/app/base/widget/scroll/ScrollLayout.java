package com.app.base.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A sheet that is dragged up and down over the views behind it. Its children are the content;
 * they are moved down by scrolling, so that only their upper part shows at the bottom of this
 * layout. Stops: OPENED shows maxOffset px of the content, EXIT shows exitOffset px, CLOSED pulls
 * the content up to the top of this layout. Touches above the content go to the views behind.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        OPENED, CLOSED, EXIT
    }

    public interface OnScrollChangedListener {
        /**
         * 0 at the CLOSED stop, 1 at the OPENED stop (or below it).
         */
        void onScrollProgressChanged(float currentProgress);

        /**
         * The scroll position of the scrolling content (ContentScrollView).
         */
        void onChildScroll(int top);

        void onScrollFinished(Status currentStatus);
    }

    private static final int SETTLE_DURATION = 300;

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private int mMaxOffset;
    private int mExitOffset;
    private Status mStatus = Status.OPENED;
    private boolean mSettling;
    private float mDownY;
    private float mLastY;
    private OnScrollChangedListener mListener;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaxOffset(int maxOffset) {
        mMaxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        mExitOffset = exitOffset;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    public void setToOpen() {
        settleTo(openTop(), Status.OPENED);
    }

    /**
     * Where the top of the content is, in px from the top of this layout.
     */
    private int contentTop() {
        return -getScrollY();
    }

    private int openTop() {
        return Math.max(0, getHeight() - mMaxOffset);
    }

    private int exitTop() {
        return Math.max(0, getHeight() - mExitOffset);
    }

    private void settleTo(int top, Status status) {
        mStatus = status;
        mSettling = true;
        mScroller.forceFinished(true);
        mScroller.startScroll(0, getScrollY(), 0, -top - getScrollY(), SETTLE_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (mSettling) {
            mSettling = false;
            if (mListener != null) {
                mListener.onScrollFinished(mStatus);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            int openTop = openTop();
            float progress = openTop == 0 ? 1f : Math.min(contentTop(), openTop) / (float) openTop;
            mListener.onScrollProgressChanged(progress);
        }
    }

    /**
     * Called by a ContentScrollView inside this layout when it scrolls.
     */
    void onChildScroll(int top) {
        if (mListener != null) {
            mListener.onChildScroll(top);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < contentTop()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Below the top the sheet moves; at the top the content scrolls until it is back
                // at its own start, and a further pull down moves the sheet.
                if (Math.abs(dy) > mTouchSlop && (contentTop() > 0 || (dy > 0 && !canContentScrollUp()))) {
                    mLastY = ev.getY();
                    mScroller.forceFinished(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean canContentScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int top = contentTop() + (int) (event.getY() - mLastY);
                mLastY = event.getY();
                top = Math.max(0, Math.min(top, Math.max(openTop(), exitTop())));
                scrollTo(0, -top);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settleToNearest();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settleToNearest() {
        int top = contentTop();
        int nearest = 0;
        Status status = Status.CLOSED;
        if (Math.abs(openTop() - top) < Math.abs(nearest - top)) {
            nearest = openTop();
            status = Status.OPENED;
        }
        if (Math.abs(exitTop() - top) < Math.abs(nearest - top)) {
            nearest = exitTop();
            status = Status.EXIT;
        }
        settleTo(nearest, status);
    }
}
