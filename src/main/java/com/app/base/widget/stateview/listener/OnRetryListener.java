package com.app.base.widget.stateview.listener;

/**
 * Called when the user asks a StateView to load again.
 */
public interface OnRetryListener {

    void retry();
}
