package com.app.base.widget.stateview.exception;

/**
 * No data to show; the message is the tip of the empty layout.
 */
public class EmptyException extends Exception {

    public EmptyException(String message) {
        super(message);
    }
}
