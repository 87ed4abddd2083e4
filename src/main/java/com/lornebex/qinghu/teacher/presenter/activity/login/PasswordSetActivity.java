/*
 * Lets the user set a new password as the last step of a flow that passes the NAME, PHONE and CODE
 * intent extras into this screen. Tapping next checks the password and its confirmation. Then,
 * inside the accepted branch of the callback given to setNETPermissionCallback, it checks the
 * password rules again and asks LoginModel to update the password with the phone and code. A
 * ResponseBean with code 0 that comes back through onSuccess posts RESET_PASSWORD_TO_LOGIN on
 * EventBus and closes the screen.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.ResponseBean;
import com.lornebex.qinghu.teacher.model.activity.LoginModel;
import com.lornebex.qinghu.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.util.filter.ConditionChecker;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.InputFilters;
import com.lornebex.qinghu.teacher.view.activity.PasswordSetView;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 密码设置界面
 */
public class PasswordSetActivity extends PermissionActivity<LoginModel, PasswordSetView> {
    /**
     * Read from the NAME extra in inCreate; it is shown in the view and later sent on in the
     * success event.
     */
    private String name;

    @Override
    public Class<PasswordSetView> getRootViewClass() {
        return PasswordSetView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        name = getIntent().getStringExtra("NAME");
        getViewRef().setName(name);
        // Only the back icon and the next button get click handling, and both are routed through
        // onClick below.
        bindSingleTimeClickListener(new int[]{
                R.id.iv_title_back,
                R.id.btn_next_step
        });
    }

    public void nextStep() {
        String psd = getViewRef().getPassword();
        String psdConfirm = getViewRef().getPasswordConfirm();

        // A true result from the filter manager means the password was rejected, so nothing else
        // runs. The equality check below only sees a password that passed.
        if (FilterManger.instance().filter(new InputFilters().passwordFilter(psd))) {
            return;
        }

        if (!psd.equals(psdConfirm)) {
            UICToast.instance().showNormalToast("请确认两次的密码一致！");
            return;
        }

        // PHONE and CODE are read only now, at submit time, and the callback captures them.
        final String phone = getIntent().getStringExtra("PHONE");
        final String code = getIntent().getStringExtra("CODE");
        setNETPermissionCallback(new PermissionActivity.PermissionCallback() {
            @Override
            public void onAccepted() {
                // The rule check runs inside the accepted branch, and a failure shows a toast and
                // sends nothing. psdConfirm is sent because it equals psd by this point.
                boolean isPassword = new ConditionChecker().checkPassword(psd);//密码要求
                if (isPassword)
                    getModelRef().updateUserPassword(phone, psdConfirm, code);
                else
                    UICToast.instance().showNormalToast("请按照要求设置密码！");
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @Override
    public <T> void onSuccess(T bean) {
        if (bean instanceof ResponseBean) {
            // Any other code, or any other bean type, leaves the screen open with no feedback from
            // here.
            if (((ResponseBean) bean).code == 0) {
                MessageEvent event = new MessageEvent();
                event.what = IEventBusMsg.RESET_PASSWORD_TO_LOGIN;
                // The event carries the NAME extra under the PHONE key.
                event.add("PHONE", name);
                EventBus.getDefault().post(event);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        getViewRef().clearFocus();
        switch (v.getId()) {
            case R.id.btn_next_step:
                nextStep();
                break;
            case R.id.iv_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
