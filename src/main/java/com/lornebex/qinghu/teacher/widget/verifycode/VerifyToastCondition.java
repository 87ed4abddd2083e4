package com.lornebex.qinghu.teacher.widget.verifycode;

/**
 * What a kind of login asks of its account before VerifyToastView lets the request go, and the
 * toast shown when the account does not meet it.
 */
public abstract class VerifyToastCondition {

    public abstract boolean accept(String account);

    public abstract String getToast();
}
