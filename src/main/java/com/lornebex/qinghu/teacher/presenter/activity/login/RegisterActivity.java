/*
 * Handles the first step of registration: the user requests a verification code for a phone
 * number, then submits the phone and code to have the code checked. Both buttons use
 * OneTimeClickListener. After their filters pass, they call LoginModel only inside an accepted
 * permission callback, and the code request also goes through the swipe captcha dialog. onSuccess
 * then branches on the ResponseBean code: 0 starts the resend countdown, 1 opens PasswordActivity
 * with the phone and the checked code, and 2 hands over to PhoneLoginActivity through EventBus and
 * closes this screen.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.util.viewlistener.OneTimeClickListener;
import com.app.base.util.SoftKeyBoardUtil;
import com.lornebex.qinghu.teacher.data.bean.ResponseBean;
import com.lornebex.qinghu.teacher.model.activity.LoginModel;
import com.lornebex.qinghu.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.qinghu.teacher.presenter.dialog.SwipeCaptchaDialog;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.InputFilters;
import com.lornebex.qinghu.teacher.util.filter.NetFilter;
import com.lornebex.qinghu.teacher.view.activity.RegisterView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends PermissionActivity<LoginModel, RegisterView> {
    @Override
    public Class<RegisterView> getRootViewClass() {
        return RegisterView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public FragmentActivity getContext() {
        return this;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // EventBus requires the registered class or one of its superclasses to declare a
        // @Subscribe method, and the empty onMessageEvent below provides one. The registration is
        // undone in inDestroy.
        EventBus.getDefault().register(this);
        getViewRef().getTvGetCode().setOnClickListener(new OneTimeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = getViewRef().getPhone();
                if (FilterManger.instance().filter(new InputFilters().phoneFilter(phone)))
                    return;

                if (FilterManger.instance().filter(new NetFilter()))
                    return;

                SwipeCaptchaDialog.instance().setOnClickListener(new SwipeCaptchaDialog.OnClickListener() {

                    @Override
                    public void onStart() {
                        SoftKeyBoardUtil.closeInputMethod(getContext());
                    }

                    @Override
                    public void onClick(int type) {
                        // Only captcha type 1 requests a code. It uses the purpose string
                        // userRegister, the same one checkVerifyCode uses below.
                        if (type == 1)
                            setNETPermissionCallback(new PermissionActivity.PermissionCallback() {
                                @Override
                                public void onAccepted() {
                                    getModelRef().getVerifyCode(phone, "userRegister");
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                    }
                }).show(getContext(), getViewRef().getContentView());
            }
        }));
        getViewRef().getBtnNextStep().setOnClickListener(new OneTimeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = getViewRef().getPhone();
                final String code = getViewRef().getCode();
                // One chain checks both the phone and the code; a true result means one was
                // rejected and nothing is sent.
                if (FilterManger.instance().filter(new InputFilters().phoneFilter(phone).verifyCodeFilter(code)))
                    return;

                setNETPermissionCallback(new PermissionActivity.PermissionCallback() {
                    @Override
                    public void onAccepted() {
                        // Set before the model call, so the field already holds this code when the
                        // response arrives.
                        mCheckedCode = code;
                        getModelRef().checkVerifyCode(phone, code, "userRegister");
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        }));
    }

    /** The code sent for verification. */
    private String mCheckedCode;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are blocked here the same way as on the login screen: while the captcha popup
        // shows, none of them reach the form.
        if (SwipeCaptchaDialog.instance().isPopupWindowShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void inDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /*******
     * MessageEvent
     *******/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    @Override
    public <T> void onSuccess(T bean) {
        if (bean instanceof ResponseBean) {
            ResponseBean data = (ResponseBean) bean;
            // Both model calls report through this one handler, so the code value alone picks the
            // branch. Other codes are ignored, apart from closing the captcha.
            switch (data.code) {
                case 0:
                    getViewRef().startTimeDown();
                    break;
                case 1: {
                    Intent intent = new Intent(this, PasswordActivity.class);
                    // The phone is taken from the response's s field, not from the input.
                    intent.putExtra("PHONE", data.s);
                    // The code the server verified, whatever the field holds by now.
                    intent.putExtra("CODE", mCheckedCode);
                    startActivity(intent);
                    break;
                }
                case 2: {
                    MessageEvent event = new MessageEvent();
                    event.what = IEventBusMsg.REGISTER_TO_LOGIN_PHONE;
                    // PhoneLoginActivity, while it is registered, handles this event by calling
                    // its toLoginActivity.
                    event.add("PHONE", data.s);
                    EventBus.getDefault().post(event);
                    finish();
                    break;
                }
                default:
                    break;
            }
            // Closed for every ResponseBean, including the step-two result when no captcha was
            // shown.
            SwipeCaptchaDialog.instance().close();
        }
    }
}
