/*
 * Password login screen, and the entry point after logout. On creation it clears login state: it
 * stops audio, resets the is_login flag and genius name, and clears and unbinds push
 * notifications. Clicks route through onClick to the phone-login, register, forgot-password and
 * protocol screens, or to login(). login() filters the input, waits for the network permission and
 * calls the model. The model's result comes back through onSuccess: a DBUser leads to
 * loginSuccess, and the string "Need_Complete_User_Info" sends the user to school selection.
 * EventBus messages from the other login screens close this one or fill its account field.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.app.base.manager.ActManager;
import com.app.base.util.SharedPreferencesUtil;
import com.app.base.util.SoftKeyBoardUtil;
import com.app.base.widget.UICToast;
import com.app.recoedlib.MobRecord;
import com.utopia.record.LogWriter;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.RegisterUserBean;
import com.lornebex.qinghu.teacher.data.behavior.FunctionBean;
import com.lornebex.qinghu.teacher.data.behavior.LoginBehaviorBean;
import com.lornebex.qinghu.teacher.data.db.DBUser;
import com.lornebex.qinghu.teacher.model.activity.LoginModel;
import com.lornebex.qinghu.teacher.player.audio.AudioService;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.qinghu.teacher.presenter.dialog.ProtocolNoticeDialog;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.util.filter.AccountFilter;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.PasswordFilter;
import com.lornebex.qinghu.teacher.view.activity.LoginView;
import com.lornebex.qinghu.teacher.widget.verifycode.LoginPasswordToastCondition;
import com.lornebex.qinghu.teacher.widget.verifycode.VerifyToastView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登錄頁面
 */
public class LoginActivity extends PermissionActivity<LoginModel, LoginView> {

    @Override
    public Class<LoginView> getRootViewClass() {
        return LoginView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        AudioService.stopAudioPlayService(this);
        // Reaching this screen means no one is logged in, so the flag is reset here; loginSuccess
        // sets it back to true.
        SharedPreferencesUtil.edit().putBoolean("is_login", false).apply();
        SharedPreferencesUtil.setGeniusName("");
        // Paired with the unregister in inDestroy; without it onMessageEvent receives nothing.
        EventBus.getDefault().register(this);
        ActManager.getInstance().finishAllOtherActivity();
        //退出推送
        PushServiceFactory.getCloudPushService().clearNotifications();
        // The unbind result is only logged, so a failed unbind does not stop the login screen from
        // working.
        PushServiceFactory.getCloudPushService()
                          .unbindAccount(new CommonCallback() {

                              @Override
                              public void onSuccess(String s) {
                                  Log.e("test", "解绑账户成功!" + s);
                              }

                              @Override
                              public void onFailed(String s, String s1) {
                                  Log.e("test", "解绑账户失败!" + s + ",s1:" + s1);
                              }
                          });
        // Every id bound here must also have a case in onClick's switch. tv_login_phone is bound
        // again on the next line with the extra argument 5.
        bindSingleTimeClickListener(new int[]{R.id.tv_login_phone, R.id.ll_register, R.id.tv_login_forget_psd, R.id.btn_login, R.id.tv_user_protocol, R.id.tv_user_privacy_protocol});
        bindSingleTimeClickListener(new int[]{R.id.tv_login_phone}, 5);

        if (SharedPreferencesUtil.isShowProtocol()) {
            new ProtocolNoticeDialog().show(getFragmentManager());
        }
    }

    /**
     * Each navigation helper writes a FUN- log record with its own function code (1002 here, 1001
     * for register, 1036 for phone login), closes the keyboard and starts the target screen. None
     * of them finish this activity, so going back returns here.
     */
    public void forgetPassword() {
        SoftKeyBoardUtil.closeInputMethod(this);
        LogWriter.writeLog("FUN-",
                FunctionBean.getJsonSerial(FunctionBean.getFunctionBean_NONE_USERID("1002")));
        Intent intent = new Intent(this, PasswordFindActivity.class);
        startActivity(intent);
    }

    public void register() {
        SoftKeyBoardUtil.closeInputMethod(this);
        LogWriter.writeLog("FUN-",
                FunctionBean.getJsonSerial(FunctionBean.getFunctionBean_NONE_USERID("1001")));
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    public void phoneLogin() {
        LogWriter.writeLog("FUN-",
                FunctionBean.getJsonSerial(FunctionBean.getFunctionBean_NONE_USERID("1036")));
        SoftKeyBoardUtil.closeInputMethod(this);
        Intent intent = new Intent(this, PhoneLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Uses code 1035. An empty account or password makes the filter return true, and the method
     * ends before any permission request.
     */
    public void login() {
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial(FunctionBean.getFunctionBean_NONE_USERID("1035")));
        SoftKeyBoardUtil.closeInputMethod(this);
        String userName = getViewRef().getId();
        String psd = getViewRef().getPassword();
        //过滤数据
        if (FilterManger.instance().filter(new AccountFilter().emptyFilter(userName)))
            return;
        if (FilterManger.instance().filter(new PasswordFilter().emptyFilter(psd)))
            return;
        //请求权限
        setNETPermissionCallback(new PermissionCallback() {
            @Override
            public void onAccepted() {
                // Runs only after the network permission is granted. The verify-toast check on the
                // user name must also pass before the model is asked to log in.
                if (VerifyToastView.instance().verify(userName, new LoginPasswordToastCondition()))
                    getModelRef().login(userName, psd);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Marks the user as logged in and writes a BEH- record. firstLanding chooses the next screen:
     * if true, EasyWebActivity opens with the first-login page as its "url" extra; if false,
     * HomeActivity opens. Both branches finish this screen.
     */
    private void loginSuccess(DBUser user) {
        SharedPreferencesUtil.edit().putBoolean("is_login", true).apply();
        LogWriter.writeLog("BEH-", LoginBehaviorBean.getJsonSerial("1"));
        if (user.firstLanding) {
            Intent intent = new Intent(this, EasyWebActivity.class);
            intent.putExtra("url", WebUrlManager.getFirstLoginIndex());
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    /**
     * Delivered on the main thread. A missing PHONE value fills the account field with "".
     * PasswordResetActivity puts its NAME value under the PHONE key, so after a reset that name is
     * what appears in the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.what) {
            case IEventBusMsg.REGISTER_FINISH:
            case IEventBusMsg.PHONE_LOGIN_SUCCESS:
                finish();
                break;
            case IEventBusMsg.REGISTER_TO_LOGIN_PHONE:
                getViewRef().setId(event.getString("PHONE", ""));
                break;
            case IEventBusMsg.RESET_PASSWORD_TO_LOGIN:
                UICToast.instance().showNormalToast("密码重置成功");
                getViewRef().setId(event.getString("PHONE", ""));
                break;
        }
    }

    /**
     * Must stay paired with the register call in inCreate.
     */
    @Override
    public void inDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    /**
     * Only a DBUser or the string "Need_Complete_User_Info" is acted on; any other result is
     * ignored.
     */
    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof DBUser) {
            loginSuccess((DBUser) t);
        } else if (t instanceof String) {
            String str = (String) t;
            if ("Need_Complete_User_Info".equals(str)) {
                SelectSchoolActivity.newInstance(this, new RegisterUserBean());
                // REGISTER_FINISH goes to every registered subscriber, including this activity's
                // own onMessageEvent, which also calls finish.
                MessageEvent<RegisterUserBean> event = new MessageEvent<>();
                event.what = IEventBusMsg.REGISTER_FINISH;
                EventBus.getDefault().post(event);
                finish();
            }
        }
    }

    /**
     * super.onClick runs first. Focus is cleared before any case runs. The MobRecord events 1067
     * and 1065 are recorded before phone login and password login start.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        getViewRef().clearFocus();
        switch (v.getId()) {
            case R.id.tv_login_phone:
                //手机验证码登录
                MobRecord.getInstance().onEvent("1067");
                phoneLogin();
                break;
            case R.id.ll_register:
                register();
                break;
            case R.id.btn_login:
                //登录
                MobRecord.getInstance().onEvent("1065");
                login();
                break;
            case R.id.tv_login_forget_psd:
                forgetPassword();
                break;
            case R.id.tv_user_protocol:
                UserProtocolActivity.newInstance(this, UserProtocolActivity.USER_PROTOCOL);
                break;
            case R.id.tv_user_privacy_protocol:
                UserProtocolActivity.newInstance(this, UserProtocolActivity.PRIVACY_PROTOCOL);
                break;
        }
    }
}
