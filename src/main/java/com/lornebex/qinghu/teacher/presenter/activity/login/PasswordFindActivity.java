/*
 * Forgot-password screen, which runs in two requests. "Get code" checks the phone and the network,
 * then shows a swipe captcha; passing it leads through SwipeCaptchaClickListener and
 * GetCodePermissionCallback to the model's getVerifyCode. "Next step" checks the phone and code,
 * then CheckCodePermissionCallback calls checkVerifyCode. Both answers come back to onSuccess as a
 * ResponseBean: code 0 starts the resend countdown, and code 1 opens PasswordResetActivity. The
 * captcha dialog is closed on every ResponseBean. A RESET_PASSWORD_TO_LOGIN event closes this
 * screen once the reset succeeds.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.util.viewlistener.OneTimeClickListener;
import com.lornebex.qinghu.teacher.data.bean.ResponseBean;
import com.lornebex.qinghu.teacher.model.activity.LoginModel;
import com.lornebex.qinghu.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.qinghu.teacher.presenter.dialog.SwipeCaptchaDialog;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.InputFilters;
import com.lornebex.qinghu.teacher.util.filter.NetFilter;
import com.lornebex.qinghu.teacher.view.activity.PasswordFindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找回密码页面
 */
public class PasswordFindActivity extends PermissionActivity<LoginModel,PasswordFindView>{

    @Override
    public Class<PasswordFindView> getRootViewClass() {
        return PasswordFindView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Paired with the unregister in inDestroy; needed so that a successful reset can close
        // this screen.
        EventBus.getDefault().register(this);
        getViewRef().getBtnNextStep().setOnClickListener(new OneTimeClickListener(v -> {
            //获取数据
            String phone = getViewRef().getPhone();
            String code = getViewRef().getCode();
            // Both filters are chained on one InputFilters object, so either an invalid phone or
            // an invalid code stops the click.
            if(FilterManger.instance().filter(new InputFilters().phoneFilter(phone).verifyCodeFilter(code)))
                return;
            //校验验证码
            setNETPermissionCallback(new CheckCodePermissionCallback(this, phone, code));
        }));

        // The phone is captured now and carried in the captcha listener. Editing the field
        // afterwards does not change the number that the code is sent to.
        getViewRef().getTvGetCode().setOnClickListener(new OneTimeClickListener(v -> {
            //数据过滤
            String phone = getViewRef().getPhone();
            if(FilterManger.instance().filter(new InputFilters().phoneFilter(phone)))
                return;
            // The network is checked before the captcha is shown, so the captcha never appears
            // without a connection.
            if(FilterManger.instance().filter(new NetFilter()))
                return;
            //滑动验证码
            SwipeCaptchaDialog.instance().setOnClickListener(new SwipeCaptchaClickListener(this, phone)).show(getContext(), getViewRef().getContentView());
        }));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        switch (event.what){
            case IEventBusMsg.RESET_PASSWORD_TO_LOGIN:
                finish();
                break;
        }
    }

    /**
     * Returning false while the captcha popup is showing drops every touch on the activity, so the
     * form behind it cannot be changed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SwipeCaptchaDialog.instance().isPopupWindowShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void inDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public <T> void onSuccess(T t) {
        if(t instanceof ResponseBean){
            ResponseBean res = (ResponseBean) t;
            // Codes other than 0 and 1 only close the dialog below.
            switch (res.code){
                case 0:
                    getViewRef().startTimeDown();
                    break;
                case 1:
                    //校验成功进入编辑新密码
                    Intent intent = new Intent(this, PasswordResetActivity.class);
                    // NAME comes from obj1 by a String cast, and PHONE from res.s. CODE is read
                    // from the input field at the moment the response arrives.
                    intent.putExtra("NAME", (String) res.obj1);
                    intent.putExtra("PHONE", res.s);
                    intent.putExtra("CODE", getViewRef().getCode());
                    startActivity(intent);
                    break;
            }
            SwipeCaptchaDialog.instance().close();
        }
    }

}
