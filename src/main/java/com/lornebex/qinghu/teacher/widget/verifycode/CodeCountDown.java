package com.lornebex.qinghu.teacher.widget.verifycode;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The wait of 60 seconds before another SMS code may be asked for. The get-code button is
 * disabled and counts down, then reads "获取验证码" again.
 */
public class CodeCountDown extends CountDownTimer {
    private final TextView tvGetCode;

    public CodeCountDown(TextView tvGetCode) {
        super(60 * 1000, 1000);
        this.tvGetCode = tvGetCode;
    }

    public void begin() {
        tvGetCode.setEnabled(false);
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tvGetCode.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        tvGetCode.setEnabled(true);
        tvGetCode.setText("获取验证码");
    }
}
