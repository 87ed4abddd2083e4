package com.lornebex.qinghu.teacher.view.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.widget.verifycode.CodeCountDown;

/**
 * 验证码登录: phone and SMS code inputs, and the get-code button with its resend countdown.
 */
public class PhoneLoginView extends BaseView {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    private CodeCountDown mCodeCountDown;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView() {
        mCodeCountDown = new CodeCountDown(tvGetCode);
    }

    public String getId() {
        return etPhone.getText().toString().trim();
    }

    public String getCode() {
        return etCode.getText().toString().trim();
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
