/*
 * Lets the user enter a new password twice after the verification code has been checked. The NAME
 * extra is shown on screen and kept. After the password filter and an equality check, the PHONE
 * and CODE extras go to ResetPasswordPermissionCallback with the password once the network
 * permission is granted. A ResponseBean with code 0 posts RESET_PASSWORD_TO_LOGIN and finishes.
 * That event also closes PasswordFindActivity, and it makes LoginActivity show a toast and fill
 * its account field.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.util.viewlistener.OneTimeClickListener;
import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.data.bean.ResponseBean;
import com.lornebex.qinghu.teacher.model.activity.LoginModel;
import com.lornebex.qinghu.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.InputFilters;
import com.lornebex.qinghu.teacher.view.activity.PasswordResetView;

import org.greenrobot.eventbus.EventBus;

/**
 * 重设密码页面
 */
public class PasswordResetActivity extends PermissionActivity<LoginModel, PasswordResetView> {

    /**
     * Kept from inCreate because onSuccess sends it back in the reset event.
     */
    private String name;

    @Override
    public Class<PasswordResetView> getRootViewClass() {
        return PasswordResetView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Read once at creation. Shown on screen now, and reused later by onSuccess.
        name = getIntent().getStringExtra("NAME");
        getViewRef().setName(name);
        getViewRef().getBtnNextStep().setOnClickListener(new OneTimeClickListener(v -> {
            //获取数据
            String password = getViewRef().getPassword();
            String passwordConfirm = getViewRef().getPasswordConfirm();
            //校验数据
            if (FilterManger.instance().filter(new InputFilters().passwordFilter(password)))
                return;
            // equals is called on password, so getPassword must not return null. Past this point both
            // values are equal, and the callback relies on that.
            if (!password.equals(passwordConfirm)) {
                UICToast.instance().showNormalToast("两次输入不一致，请重新输入");
                return;
            }
            // Forwarded exactly as PasswordFindActivity put them in the intent.
            String phone = getIntent().getStringExtra("PHONE");
            String verifyCode = getIntent().getStringExtra("CODE");
            // Both password and passwordConfirm are passed; the callback checks the first and
            // sends the second.
            setNETPermissionCallback(new ResetPasswordPermissionCallback(this, password, phone, passwordConfirm, verifyCode));
        }));
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseBean) {
            ResponseBean res = (ResponseBean) t;
            // Any other code leaves the screen open for another attempt.
            if (res.code == 0) {
                MessageEvent<String> event = new MessageEvent<>();
                event.what = IEventBusMsg.RESET_PASSWORD_TO_LOGIN;
                // The value stored under PHONE is name, not the PHONE extra; LoginActivity puts it
                // into its account field.
                event.add("PHONE", name);
                EventBus.getDefault().post(event);
                finish();
            }
        }
    }

}
