/*
 * Holds the password input of a registration step and hands out its confirm button so the caller
 * can attach the click.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;

/**
 * 注册第二步: the new account's password and the confirm button.
 */
public class PasswordView extends BaseView {
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_password;
    }

    @Override
    protected void initView() {
    }

    public View getBtnConfirm() {
        return btnConfirm;
    }

    /**
     * The password is read untrimmed, spaces included.
     */
    public String getPassword() {
        return etPassword.getText().toString();
    }
}
