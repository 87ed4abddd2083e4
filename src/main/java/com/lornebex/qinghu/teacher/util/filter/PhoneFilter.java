/*
 * filter() returns true when the number was rejected; each rejection shows one toast.
 */
package com.lornebex.qinghu.teacher.util.filter;

import com.app.base.widget.UICToast;

/**
 * Mobile number: not empty, then 11 digits starting with 1 and 3-9.
 */
public class PhoneFilter extends InputFilter {

    @Override
    public InputFilter emptyFilter(String phone) {
        return emptyFilter(phone, "请输入手机号");
    }

    @Override
    public InputFilter formatFilter(String phone) {
        // After the empty step has rejected, this step does nothing, so a blank input gets one
        // toast and the regex never sees an empty string.
        if (isMatch) return this;
        // Example: "13812345678" passes; "12812345678" is rejected because its second digit is 2.
        isMatch = !phone.matches("^1[3-9][0-9]{9}$");
        if (isMatch) {
            UICToast.instance().showNormalToast("请输入正确的手机号");
        }
        return this;
    }

    @Override
    public boolean filter() {
        return isMatch;
    }
}
