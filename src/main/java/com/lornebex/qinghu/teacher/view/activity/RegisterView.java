package com.lornebex.qinghu.teacher.view.activity;

import com.lornebex.qinghu.teacher.R;

/**
 * 注册第一步: phone and SMS code, the same step as PasswordFindView in the register layout (its
 * fields are bound by PasswordFindView_ViewBinding).
 */
public class RegisterView extends PasswordFindView {

    @Override
    protected int getRootViewId() {
        return R.layout.activity_register;
    }
}
