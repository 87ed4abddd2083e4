/*
 * Displays the account's name and reads the new password and its confirmation exactly as typed.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;

/**
 * 设置密码: the account's name and the new password twice. PasswordSetActivity binds the back
 * and next-step buttons itself.
 */
public class PasswordSetView extends BaseView {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_confirm)
    EditText etPasswordConfirm;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_password_set;
    }

    @Override
    protected void initView() {
    }

    /**
     * Only sets the label; the name is not kept in a field.
     */
    public void setName(String name) {
        tvName.setText(name);
    }

    /**
     * Returned without trimming, so spaces the user typed are kept in both this and
     * getPasswordConfirm.
     */
    public String getPassword() {
        return etPassword.getText().toString();
    }

    public String getPasswordConfirm() {
        return etPasswordConfirm.getText().toString();
    }
}
