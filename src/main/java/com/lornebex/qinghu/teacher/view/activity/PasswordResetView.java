/*
 * Shows which account is being reset and reads the new password twice; the next-step button is
 * handed out so the caller can attach its click handling.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;

/**
 * 重设密码: the account's name, the new password twice and the next-step button.
 */
public class PasswordResetView extends BaseView {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_confirm)
    EditText etPasswordConfirm;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_password_reset;
    }

    @Override
    protected void initView() {
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public View getBtnNextStep() {
        return btnNextStep;
    }

    /**
     * Neither password is trimmed, so leading or trailing spaces are kept and take part in any
     * comparison of the two.
     */
    public String getPassword() {
        return etPassword.getText().toString();
    }

    public String getPasswordConfirm() {
        return etPasswordConfirm.getText().toString();
    }
}
