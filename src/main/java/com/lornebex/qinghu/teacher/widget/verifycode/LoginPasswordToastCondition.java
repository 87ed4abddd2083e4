package com.lornebex.qinghu.teacher.widget.verifycode;

/**
 * Logins with account and password: the account is a user name or phone without blanks.
 */
public class LoginPasswordToastCondition extends VerifyToastCondition {

    @Override
    public boolean accept(String account) {
        return account != null && account.matches("\\S+");
    }

    @Override
    public String getToast() {
        return "请输入正确的账号";
    }
}
