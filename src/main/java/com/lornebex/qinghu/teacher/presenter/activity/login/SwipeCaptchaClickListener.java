/*
 * Handles the swipe-captcha dialog opened by PasswordFindActivity. When the dialog starts, the
 * soft keyboard closes. When it reports position 1, a network permission request is made, and its
 * callback fetches a code for the stored phone. Other positions are ignored.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import com.app.base.util.SoftKeyBoardUtil;
import com.lornebex.qinghu.teacher.presenter.dialog.SwipeCaptchaDialog;

class SwipeCaptchaClickListener implements SwipeCaptchaDialog.OnClickListener {

    /**
     * Package-private so that GetCodePermissionCallback can read the activity and phone directly.
     */
    final         PasswordFindActivity activity;
    final         String               phone;

    SwipeCaptchaClickListener(PasswordFindActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(int position) {
        switch (position) {
            case 1://发送验证码
                activity.setNETPermissionCallback(new GetCodePermissionCallback(this));
                break;
        }
    }

    @Override
    public void onStart() {
        SoftKeyBoardUtil.closeInputMethod(activity.getContext());
    }
}
