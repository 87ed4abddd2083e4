/*
 * Runs once PasswordActivity's network permission is granted. The password is checked with
 * ConditionChecker: if it passes, the model registers a ROLE_Teacher account with the phone,
 * password and code; if it fails, a toast asks for a password that meets the rules. A denial does
 * nothing.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.qinghu.teacher.util.filter.ConditionChecker;

class RegisterPermissionCallback implements PermissionActivity.PermissionCallback {

    private final PasswordActivity activity;
    private final String           password;
    private final String           phone;
    private final String           code;


    RegisterPermissionCallback(PasswordActivity activity, String password, String phone, String code) {
        this.activity = activity;
        this.password = password;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onAccepted() {
        // This second rule check runs after the permission answer, just before the request is
        // sent.
        if (new ConditionChecker().checkPassword(password))
            activity.getModelRef().register("ROLE_Teacher", phone, password, code);
        else
            UICToast.instance().showNormalToast("请按照要求设置密码！");
    }

    @Override
    public void onDenied() {
        // 拒绝
    }
}
