package com.lornebex.qinghu.teacher.widget.verifycode;

/**
 * Logins with an SMS code: the account is a mobile phone number.
 */
public class LoginPhoneToastCondition extends VerifyToastCondition {

    @Override
    public boolean accept(String account) {
        return account != null && account.matches("1[3-9]\\d{9}");
    }

    @Override
    public String getToast() {
        return "请输入正确的手机号";
    }
}
