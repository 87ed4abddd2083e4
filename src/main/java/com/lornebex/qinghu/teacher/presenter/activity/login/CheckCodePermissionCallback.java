/*
 * Once the network permission is granted, asks the password-find screen's model to check the
 * stored phone number and verification code under the "updatePassword" purpose. A denial does
 * nothing.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import com.lornebex.qinghu.teacher.presenter.activity.base.PermissionActivity;

class CheckCodePermissionCallback implements PermissionActivity.PermissionCallback {

    private final PasswordFindActivity activity;
    private final String               phone;
    private final String               code;

    CheckCodePermissionCallback(PasswordFindActivity activity, String phone, String code) {
        this.activity = activity;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onAccepted() {
        activity.getModelRef().checkVerifyCode(phone, code, "updatePassword");
    }

    @Override
    public void onDenied() {
        // 拒绝
    }
}
