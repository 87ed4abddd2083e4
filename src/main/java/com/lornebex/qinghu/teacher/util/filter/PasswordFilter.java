/*
 * Each step sets the inherited isMatch flag, and filter() reports it: true means the password was
 * rejected and a toast has been shown.
 */
package com.lornebex.qinghu.teacher.util.filter;

/**
 * Password: not empty, then the rule of DefaultFilterMsg.Notice_Password.
 */
public class PasswordFilter extends InputFilter {

    @Override
    public InputFilter emptyFilter(String password) {
        return emptyFilter(password, "请输入密码");
    }

    @Override
    public InputFilter formatFilter(String password) {
        // The rejection text comes from DefaultFilterMsg.
        return formatFilter(password, DefaultFilterMsg.Toast_Msg_Password);
    }

    @Override
    public boolean filter() {
        return isMatch;
    }
}
