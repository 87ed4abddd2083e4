/*
 * Runs once PasswordResetActivity's network permission is granted. The new password is checked
 * with ConditionChecker: if it passes, the model updates the password for the phone using the
 * code; if it fails, a toast asks for a password that meets the rules. A denial does nothing.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.qinghu.teacher.util.filter.ConditionChecker;

class ResetPasswordPermissionCallback implements PermissionActivity.PermissionCallback {

    private final PasswordResetActivity activity;
    private final String                password;
    private final String                phone;
    private final String                passwordConfirm;
    private final String                code;

    ResetPasswordPermissionCallback(PasswordResetActivity activity, String password, String phone, String passwordConfirm, String code) {
        this.activity = activity;
        this.password = password;
        this.phone = phone;
        this.passwordConfirm = passwordConfirm;
        this.code = code;
    }

    @Override
    public void onAccepted() {
        // password is checked but passwordConfirm is sent. PasswordResetActivity creates this
        // callback only after the two are equal, so they hold the same value.
        if (new ConditionChecker().checkPassword(password))
            activity.getModelRef().updateUserPassword(phone, passwordConfirm, code);
        else
            UICToast.instance().showNormalToast("请按照要求设置密码！");
    }

    @Override
    public void onDenied() {
        // 拒绝
    }
}
