/*
 * filter() returns true when the code was rejected, after exactly one toast.
 */
package com.lornebex.qinghu.teacher.util.filter;

import com.app.base.widget.UICToast;

/**
 * SMS code: not empty, then 6 digits.
 */
public class VerifyCodeFilter extends InputFilter {

    @Override
    public InputFilter emptyFilter(String code) {
        return emptyFilter(code, "请输入验证码");
    }

    @Override
    public InputFilter formatFilter(String code) {
        // A rejection from the empty step makes this a no-op, so only the first message appears.
        if (isMatch) return this;
        // Example: "123456" passes; "12345" or "12345a" is rejected.
        isMatch = !code.matches("^[0-9]{6}$");
        if (isMatch) {
            UICToast.instance().showNormalToast("请输入正确的验证码");
        }
        return this;
    }

    @Override
    public boolean filter() {
        return isMatch;
    }
}
