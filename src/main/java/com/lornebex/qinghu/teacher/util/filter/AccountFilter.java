/*
 * Checks that an account is not empty, showing a toast when it is, and accepts any format. After
 * one failure, later checks on the same object are skipped, and filter() returns true.
 */
package com.lornebex.qinghu.teacher.util.filter;

import android.text.TextUtils;

import com.app.base.widget.UICToast;

public class AccountFilter extends InputFilter{

    public AccountFilter(){
        isMatch = false;
    }

    @Override
    public InputFilter emptyFilter(String account) {
        if (isMatch) return this;
        isMatch = TextUtils.isEmpty(account);
        if (isMatch) {
            UICToast.instance().showNormalToast("请输入用户名");
        }
        return this;
    }

    @Override
    public InputFilter formatFilter(String account) {
        return this;
    }

    @Override
    public boolean filter() {
        return isMatch;
    }

}
