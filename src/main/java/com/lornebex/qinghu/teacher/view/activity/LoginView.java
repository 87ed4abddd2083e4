package com.lornebex.qinghu.teacher.view.activity;

import android.widget.EditText;

import butterknife.BindView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;

/**
 * 账号密码登录: the account and password inputs. LoginActivity binds the button and links itself.
 */
public class LoginView extends BaseView {
    @BindView(R.id.et_login_id)
    EditText etLoginId;
    @BindView(R.id.et_login_psd)
    EditText etLoginPsd;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
    }

    /**
     * The account without surrounding spaces.
     */
    public String getId() {
        return etLoginId.getText().toString().trim();
    }

    public String getPassword() {
        return etLoginPsd.getText().toString();
    }

    /**
     * Fills the account field, with the cursor at its end.
     */
    public void setId(String id) {
        etLoginId.setText(id);
        etLoginId.setSelection(etLoginId.length());
    }
}
