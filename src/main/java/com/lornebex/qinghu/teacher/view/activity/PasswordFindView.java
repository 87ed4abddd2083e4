package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.widget.verifycode.CodeCountDown;

/**
 * 找回密码: phone and SMS code. The get-code button asks for a code, next step checks it.
 */
public class PasswordFindView extends BaseView {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;

    private CodeCountDown mCodeCountDown;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_password_find;
    }

    @Override
    protected void initView() {
        mCodeCountDown = new CodeCountDown(tvGetCode);
    }

    public String getPhone() {
        return etPhone.getText().toString().trim();
    }

    public String getCode() {
        return etCode.getText().toString().trim();
    }

    /**
     * The button that asks for a code (beside the code field).
     */
    public View getTvGetCode() {
        return tvGetCode;
    }

    public View getBtnNextStep() {
        return btnNextStep;
    }

    /**
     * The code was sent: the get-code button waits out the countdown.
     */
    public void startTimeDown() {
        mCodeCountDown.begin();
    }

    @Override
    public void onPresenterDestroy() {
        mCodeCountDown.cancel();
        super.onPresenterDestroy();
    }
}
