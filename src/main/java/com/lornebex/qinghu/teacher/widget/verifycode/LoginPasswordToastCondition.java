package com.lornebex.qinghu.teacher.widget.verifycode;

/**
 * Logins with account and password: five tries a minute per account.
 */
public class LoginPasswordToastCondition extends VerifyToastCondition {

    @Override
    public int getMaxTimes() {
        return 5;
    }

    @Override
    public long getPeriod() {
        return 60 * 1000;
    }

    @Override
    public String getToast() {
        return "登录过于频繁，请稍后再试";
    }
}
