/*
 * Runs the account flows against the DataManager and reports outcomes to the model's listeners.
 * Every public method first checks the NetFilter and, when it returns true, returns with no
 * request and no notification. Requests run on the IO scheduler and deliver on the main thread,
 * and their subscriptions go to addSubscription. Results reach listeners in several shapes: a user
 * object or marker strings from notifySuccess, ResponseBean values from notifyCodeResult, and
 * failures that often only show a toast through showMessage. The caller has to know which shape
 * each method produces.
 */
package com.lornebex.qinghu.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.data.bean.ResponseBean;
import com.lornebex.qinghu.teacher.frame.model.BaseModel;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.qinghu.teacher.net.request.RequestUpdateUserRegisterOrgInfo;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseCheckVerifyCode;
import com.lornebex.qinghu.teacher.net.response.ResponseGetSchools;
import com.lornebex.qinghu.teacher.net.response.ResponseLogin;
import com.lornebex.qinghu.teacher.net.util.BaseSubscriber;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Account calls: login by password or SMS code, SMS codes, registration, password reset, the
 * school list and the teacher's school, class and name. A signed-in user is stored as the current
 * user and notified as a DBUser; code results are notified as a ResponseBean (code 0 = code sent,
 * 1 = code right, 2 = phone already registered, -1 = failed, after a toast).
 */
public class LoginModel extends BaseModel {

    @Inject
    protected DataManager manager;

    public LoginModel() {
        DaggerModelComponent.create().inject(this);
    }

    public void login(String userName, String password) {
        // A true filter result ends the call silently, so a waiting screen gets no signal from
        // this method.
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // Password login and SMS-code login share LoginSubscriber with the same failure text, so
        // both end the same way.
        addSubscription(manager.login(userName, password).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber("登录失败")));
    }

    public void verifyCodeLogin(String phone, String code) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        addSubscription(manager.verifyCodeLogin(phone, code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber("登录失败")));
    }

    /**
     * purpose: "login", "userRegister" or "updatePassword".
     */
    public void getVerifyCode(String phone, String purpose) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        addSubscription(manager.getVerifyCode(phone, purpose).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network failure gives code -1 with the phone, the same as a rejected
                        // response, so the caller cannot tell the two apart.
                        notifyCodeResult(-1, phone, null);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null && response.code == 200) {
                            // Code 0 means the server accepted the request; the phone comes back
                            // in the bean's s field.
                            notifyCodeResult(0, phone, null);
                        } else {
                            showMessage(response, "获取验证码失败");
                            notifyCodeResult(-1, phone, null);
                        }
                    }
                }));
    }

    /**
     * A right code for "userRegister" on a phone that has an account gives code 2; otherwise a
     * right code gives code 1 with the phone and the account's name.
     */
    public void checkVerifyCode(String phone, String code, String purpose) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        addSubscription(manager.checkVerifyCode(phone, code, purpose).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseCheckVerifyCode>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyCodeResult(-1, phone, null);
                    }

                    @Override
                    public void onNext(ResponseCheckVerifyCode response) {
                        // A null response, a non-200 code or missing data all count as a wrong
                        // code: a toast, then -1.
                        if (response == null || response.code != 200 || response.data == null) {
                            showMessage(response, "验证码错误");
                            notifyCodeResult(-1, phone, null);
                        } else if ("userRegister".equals(purpose) && response.data.registered) {
                            UICToast.instance().showNormalToast("该手机号已注册，请直接登录");
                            notifyCodeResult(2, phone, null);
                        } else {
                            // The account's name from the response goes into obj1, beside the
                            // phone in s.
                            notifyCodeResult(1, phone, response.data.userName);
                        }
                    }
                }));
    }

    public void register(String role, String phone, String password, String code) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        addSubscription(manager.register(role, phone, password, code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseLogin>() {
                    // Only onNext is overridden here, so a failed call runs just BaseSubscriber's
                    // own onError and no listener is notified.
                    @Override
                    public void onNext(ResponseLogin response) {
                        if (response != null && response.code == 200 && response.data != null) {
                            // The user is stored as current before listeners are notified. Unlike
                            // LoginSubscriber, this path sends the user object with no schoolId
                            // check.
                            UserConfig.setCurrentUser(response.data);
                            notifySuccess(response.data);
                        } else {
                            showMessage(response, "注册失败");
                        }
                    }
                }));
    }

    public void updateUserPassword(String phone, String password, String code) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        addSubscription(manager.updateUserPassword(phone, password, code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null && response.code == 200) {
                            // Success reuses the code-result bean with code 0, the same value
                            // getVerifyCode sends for a sent code, so a listener shared by both
                            // calls must know which one it made.
                            notifyCodeResult(0, phone, null);
                        } else {
                            // A rejected reset only shows a toast; no bean is notified.
                            showMessage(response, "修改密码失败");
                        }
                    }
                }));
    }

    /**
     * The server answers with the updated user, who becomes the current user. Notifies
     * "Update_Register_Success", or "Fail".
     */
    public void updateUserRegisterOrgInfo(RequestUpdateUserRegisterOrgInfo request) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        addSubscription(manager.updateUserRegisterOrgInfo(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseLogin>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failures are reported as the success value "Fail", not through
                        // notifyError.
                        notifySuccess("Fail");
                    }

                    @Override
                    public void onNext(ResponseLogin response) {
                        if (response != null && response.code == 200 && response.data != null) {
                            // The stored user is replaced before "Update_Register_Success" is
                            // sent.
                            UserConfig.setCurrentUser(response.data);
                            notifySuccess("Update_Register_Success");
                        } else {
                            notifySuccess("Fail");
                        }
                    }
                }));
    }

    /**
     * nameFilter may be empty: then every school of the town is listed.
     */
    public void getSchools(String provinceId, String cityId, String townId, String nameFilter, int page, int pageSize) {
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        addSubscription(manager.getSchools(provinceId, cityId, townId, nameFilter, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseGetSchools>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network errors go to notifyError with the original exception, while a
                        // rejected response only shows a toast.
                        notifyError(e);
                    }

                    @Override
                    public void onNext(ResponseGetSchools response) {
                        if (response != null && response.code == 200) {
                            notifySuccess(response);
                        } else {
                            showMessage(response, "数据错误");
                        }
                    }
                }));
    }

    /**
     * Packs a code result into a ResponseBean (the code, the phone in s, an optional user name in
     * obj1) and notifies it as a success, so every code result, failures included, arrives through
     * notifySuccess.
     */
    private void notifyCodeResult(int code, String phone, String userName) {
        ResponseBean bean = new ResponseBean();
        bean.code = code;
        bean.s = phone;
        bean.obj1 = userName;
        notifySuccess(bean);
    }

    /**
     * Prefers the server's message and uses the fallback when the response is null or its message
     * is empty; e.g. a response whose message is "" shows the fallback.
     */
    private static void showMessage(BaseResponse response, String fallback) {
        if (response != null && !TextUtils.isEmpty(response.message)) {
            UICToast.instance().showNormalToast(response.message);
        } else {
            UICToast.instance().showNormalToast(fallback);
        }
    }

    /**
     * A signed-in user becomes the current user. One without a school has not completed the
     * registration: "Need_Complete_User_Info" sends them to pick it.
     */
    private class LoginSubscriber extends BaseSubscriber<ResponseLogin> {
        /**
         * Toast text shown when the login is refused and the server sends no message.
         */
        private final String failText;

        LoginSubscriber(String failText) {
            this.failText = failText;
        }

        @Override
        public void onNext(ResponseLogin response) {
            if (response != null && response.code == 200 && response.data != null) {
                // The user is stored as current before the school check, so even the
                // "Need_Complete_User_Info" case leaves a signed-in current user.
                UserConfig.setCurrentUser(response.data);
                // A null or empty schoolId sends the marker string instead of the user object.
                if (TextUtils.isEmpty(response.data.schoolId)) {
                    notifySuccess("Need_Complete_User_Info");
                } else {
                    notifySuccess(response.data);
                }
            } else {
                // A refused login only shows a toast; onError is not overridden, so no listener
                // hears of a failure.
                showMessage(response, failText);
            }
        }
    }
}
