package com.lornebex.qinghu.teacher.widget.verifycode;

/**
 * How often one account may try a kind of login before VerifyToastView holds it back with a
 * toast: at most getMaxTimes() tries within getPeriod() milliseconds.
 */
public abstract class VerifyToastCondition {

    public abstract int getMaxTimes();

    public abstract long getPeriod();

    public abstract String getToast();
}
