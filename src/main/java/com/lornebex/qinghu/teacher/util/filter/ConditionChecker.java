package com.lornebex.qinghu.teacher.util.filter;

/**
 * Password rule of DefaultFilterMsg.Notice_Password: 8 to 50 letters and digits, with at least
 * one of each.
 */
public class ConditionChecker implements IChecker {

    @Override
    public boolean checkPassword(String password) {
        return password != null && password.matches("^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]{8,50})$");
    }
}
