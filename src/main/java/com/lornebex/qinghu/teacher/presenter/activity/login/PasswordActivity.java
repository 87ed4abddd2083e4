/*
 * Last step of registration, where the user sets a password. The confirm button runs the password
 * through the input filter, then waits for the network permission. It hands the password, with the
 * PHONE and CODE extras from the starting intent, to RegisterPermissionCallback, which registers a
 * teacher account through the model. When a DBUser reaches onSuccess, it becomes the current user
 * and the home screen opens. This screen then finishes, and the is_login and is_first_login flags
 * are stored as true.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.app.base.frame.util.viewlistener.OneTimeClickListener;
import com.app.base.util.SharedPreferencesUtil;
import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.data.db.DBUser;
import com.lornebex.qinghu.teacher.model.activity.LoginModel;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.qinghu.teacher.util.filter.FilterManger;
import com.lornebex.qinghu.teacher.util.filter.InputFilters;
import com.lornebex.qinghu.teacher.view.activity.PasswordView;

/**
 * 密码设置页面
 */
public class PasswordActivity extends PermissionActivity<LoginModel, PasswordView> {


    @Override
    public Class<PasswordView> getRootViewClass() {
        return PasswordView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // OneTimeClickListener wraps the handler, so the filtering and the permission request run
        // inside it on each accepted click.
        getViewRef().getBtnConfirm().setOnClickListener(new OneTimeClickListener(v -> {
            //数据过滤
            String password = getViewRef().getPassword();
            // A true result ends the click; the isEmpty check below is reached only when this
            // filter returns false.
            if (FilterManger.instance().filter(new InputFilters().passwordFilter(password)))
                return;
            // Both extras come from the intent that opened this screen. If one is absent it is
            // null and is passed on as null.
            String phone = getIntent().getStringExtra("PHONE");
            String code = getIntent().getStringExtra("CODE");
            if (TextUtils.isEmpty(password)) {
                UICToast.instance().showNormalToast("请设置密码");
                return;
            }
            //请求权限
            setNETPermissionCallback(new RegisterPermissionCallback(this, password, phone, code));
        }));
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof DBUser) {
            UserConfig.setCurrentUser((DBUser) t);
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            // The flags are written after finish(); finish does not end the method, so they are
            // still stored.
            SharedPreferencesUtil.edit().putBoolean("is_login", true).putBoolean("is_first_login", true).apply();
        }
    }
}
