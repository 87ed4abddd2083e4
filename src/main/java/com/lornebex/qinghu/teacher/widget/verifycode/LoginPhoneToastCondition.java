package com.lornebex.qinghu.teacher.widget.verifycode;

/**
 * Logins with phone and SMS code: five tries a minute per phone.
 */
public class LoginPhoneToastCondition extends VerifyToastCondition {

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
        return "验证码登录过于频繁，请稍后再试";
    }
}
