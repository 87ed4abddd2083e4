/*
 * Signs a user in with a phone number and a verification code, and links out to registration, the
 * two protocol pages and a password link that simply finishes this screen. A code request passes
 * the phone and network filters, then a swipe captcha dialog, and only then reaches
 * LoginModel.getVerifyCode. A login passes the filters, the permission callback and
 * VerifyToastView before LoginModel.verifyCodeLogin runs. Every model result returns through
 * onSuccess, which branches on the bean type: a DBUser completes login, a ResponseBean with code 0
 * starts the resend countdown, and a completion-needed string sends the user to school selection.
 * The activity stays registered on EventBus between inCreate and inDestroy, so the register
 * screens can close or redirect it.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.util.SharedPreferencesUtil;
import com.app.base.util.SoftKeyBoardUtil;
import com.app.recoedlib.MobRecord;
import com.utopia.record.LogWriter;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.RegisterUserBean;
import com.lornebex.qinghu.teacher.data.bean.ResponseBean;
import com.lornebex.qinghu.teacher.data.behavior.FunctionBean;
import com.lornebex.qinghu.teacher.data.db.DBUser;
import com.lornebex.qinghu.teacher.model.activity.LoginModel;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.qinghu.teacher.presenter.dialog.SwipeCaptchaDialog;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.InputFilters;
import com.lornebex.qinghu.teacher.util.filter.NetFilter;
import com.lornebex.qinghu.teacher.util.filter.PhoneFilter;
import com.lornebex.qinghu.teacher.util.filter.VerifyCodeFilter;
import com.lornebex.qinghu.teacher.view.activity.PhoneLoginView;
import com.lornebex.qinghu.teacher.widget.verifycode.LoginPhoneToastCondition;
import com.lornebex.qinghu.teacher.widget.verifycode.VerifyToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
public class PhoneLoginActivity extends PermissionActivity<LoginModel, PhoneLoginView> {

    @Override
    public Class<PhoneLoginView> getRootViewClass() {
        return PhoneLoginView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        bindSingleTimeClickListener(new int[]{
                R.id.ll_register,
                R.id.tv_login_password,
                R.id.btn_login,
                R.id.tv_get_code,
                R.id.tv_user_protocol,
                R.id.tv_user_privacy_protocol
        });
        // Paired with the unregister in inDestroy. While registered, onMessageEvent receives
        // REGISTER_TO_LOGIN_PHONE and REGISTER_FINISH, including the REGISTER_FINISH this class
        // posts itself.
        EventBus.getDefault().register(this);
    }

    @Override
    public void inDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the captcha popup is showing, every touch is dropped by returning false before the
        // activity's views see it, so the form underneath cannot be used.
        if (SwipeCaptchaDialog.instance().isPopupWindowShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public <T> void onSuccess(T bean) {
        // Three result kinds are handled here; any other bean only triggers the captcha close at
        // the end.
        if (bean instanceof DBUser) {
            loginSuccess((DBUser) bean);
        } else if (bean instanceof ResponseBean) {
            ResponseBean response = (ResponseBean) bean;
            if (response.code == 0)
                getViewRef().startTimeDown();
        } else if (bean instanceof String) {
            // The user goes to school selection with an empty RegisterUserBean. Posting
            // REGISTER_FINISH also reaches this activity's own subscriber, which calls finish as
            // well as the finish call below.
            if ("Need_Complete_User_Info".equals(bean)) { // 需要完善用户信息
                SelectSchoolActivity.newInstance(this, new RegisterUserBean());
                MessageEvent event = new MessageEvent();
                event.what = IEventBusMsg.REGISTER_FINISH;
                EventBus.getDefault().post(event);
                finish();
            }
        }
        // Runs for every result, so the captcha dialog is closed whether or not a branch above
        // matched.
        SwipeCaptchaDialog.instance().close();
    }


    public void register() {
        SoftKeyBoardUtil.closeInputMethod(this);
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    public void toLoginActivity() {
        // The event and log ids are fixed strings, passed as they are to the tracking and log
        // libraries.
        MobRecord.getInstance().onEvent("1068");
        LogWriter.writeLog("FUN-",
                FunctionBean.getJsonSerial(FunctionBean.getFunctionBean_NONE_USERID(
                        "1038"
                )));
        SoftKeyBoardUtil.closeInputMethod(this);
        // No new screen is started; finishing uncovers whatever activity lies beneath this one.
        finish();
    }

    private void loginSuccess(DBUser dbUser) {
        MessageEvent event = new MessageEvent();
        event.what = IEventBusMsg.PHONE_LOGIN_SUCCESS;
        EventBus.getDefault().post(event);

        // Both branches store the same is_login flag: apply writes it in the background, while
        // commit blocks until it is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { // apply()是API 9后才有的
            SharedPreferencesUtil.edit().putBoolean("is_login", true).apply();
        } else {
            SharedPreferencesUtil.edit().putBoolean("is_login", true).commit();
        }

        // firstLanding picks the destination, either the first-login web page in EasyWebActivity
        // or the home screen; either way this activity finishes.
        if (dbUser.firstLanding) {
            Intent intent = new Intent(this, EasyWebActivity.class);
            intent.putExtra("url", WebUrlManager.getFirstLoginIndex());
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void login() {
        MobRecord.getInstance().onEvent("1066");
        LogWriter.writeLog("FUN-",
                FunctionBean.getJsonSerial(FunctionBean.getFunctionBean_NONE_USERID(
                        "1037"
                )));
        SoftKeyBoardUtil.closeInputMethod(this);// 关闭键盘

        final String userName = getViewRef().getId();
        final String code = getViewRef().getCode();
        // Each filter chain checks for empty and then for format, and a true result means rejected
        // and stops the login. The phone is therefore checked before the code.
        if (FilterManger.instance().filter(new PhoneFilter().emptyFilter(userName).formatFilter(userName)))
            return;

        if (FilterManger.instance().filter(new VerifyCodeFilter().emptyFilter(code).formatFilter(code)))
            return;

        setNETPermissionCallback(new PermissionActivity.PermissionCallback() {
            @Override
            public void onAccepted() {
                // The request is sent only when the callback is accepted and VerifyToastView also
                // passes the phone under LoginPhoneToastCondition; onDenied does nothing.
                if (VerifyToastView.instance().verify(userName, new LoginPhoneToastCondition()))
                    getModelRef().verifyCodeLogin(userName, code);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /*******
     * MessageEvent
     *******/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // RegisterActivity posts REGISTER_TO_LOGIN_PHONE when its response code is 2, and it leads
        // to the same finish as the password link.
        switch (event.what) {
            case IEventBusMsg.REGISTER_TO_LOGIN_PHONE:
                toLoginActivity();
                break;
            case IEventBusMsg.REGISTER_FINISH:
                finish();
                break;
            default:
                break;
        }
    }

    /********
     * OnClickListener
     *********/
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Focus is cleared on every click, before any branch runs.
        getViewRef().clearFocus();
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.ll_register:
                register();
                break;
            case R.id.tv_get_code:
                toGetVerifyCode(); // 获取验证码
                break;
            case R.id.tv_login_password:
                toLoginActivity();
                break;
            case R.id.tv_user_privacy_protocol:
                UserProtocolActivity.newInstance(this, UserProtocolActivity.PRIVACY_PROTOCOL);
                break;
            case R.id.tv_user_protocol:
                UserProtocolActivity.newInstance(this, UserProtocolActivity.USER_PROTOCOL);
                break;
            default:
                break;
        }
    }

    private void toGetVerifyCode() {
        final String phone = getViewRef().getId();
        // The phone must pass its filter and the network filter must pass before the captcha is
        // shown; either failure stops here.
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
                // Only type 1 from the captcha dialog leads to a code request, with the purpose
                // string login; any other type does nothing.
                if (type == 1)
                    setNETPermissionCallback(new PermissionActivity.PermissionCallback() {
                        @Override
                        public void onAccepted() {
                            getModelRef().getVerifyCode(phone, "login");
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
            }
        }).show(getContext(), getViewRef().getContentView());

    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
