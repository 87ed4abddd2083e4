/*
 * Once the network permission is granted, requests a verification code under the "updatePassword"
 * purpose. The phone number and the model both come from the captcha listener it was built with. A
 * denial is ignored.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import com.lornebex.qinghu.teacher.presenter.activity.base.PermissionActivity;

class GetCodePermissionCallback implements PermissionActivity.PermissionCallback {

    private final SwipeCaptchaClickListener captchaListener;

    GetCodePermissionCallback(SwipeCaptchaClickListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    @Override
    public void onAccepted() {
        captchaListener.activity.getModelRef().getVerifyCode(captchaListener.phone, "updatePassword");
    }

    @Override
    public void onDenied() {
        // 拒绝
    }
}
