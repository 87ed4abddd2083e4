/*
 * Shows the launch screen and then, one second after the permission callback fires, opens
 * HomeActivity when a login is stored or LoginActivity otherwise, finishing itself in both cases.
 * Granting and denying both start the same timer, so a denial only adds a toast and does not stop
 * the app from moving on. inDestroy cancels the timer so that next cannot run after the screen is
 * destroyed.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;

import com.app.base.util.AndroidWorkaround;
import com.app.base.util.SharedPreferencesUtil;
import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.model.activity.SplashModel;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.base.PermissionActivity;
import com.lornebex.qinghu.teacher.view.activity.SplashView;

/**
 * 启动页面
 */

public class SplashActivity extends PermissionActivity<SplashModel, SplashView> {

    @Override
    public Class<SplashView> getRootViewClass() {
        return SplashView.class;
    }

    @Override
    public Class<SplashModel> getRootModelClass() {
        return SplashModel.class;
    }


    private CountDownTimer mCountDownTimer;

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // The layout workaround is applied only on devices that report a navigation bar.
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        // Total time and interval are both 1000 ms; only onFinish does anything, calling next one
        // second after start.
        mCountDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                next();
            }
        };
        setAllPermissionCallback(new PermissionCallback() {
            @Override
            public void onAccepted() {
                mCountDownTimer.start();
            }

            @Override
            public void onDenied() {
                UICToast.instance().showNormalToast("需要必须的权限");
                mCountDownTimer.start();
            }
        });
    }

    private void next() {
        // Either branch finishes this activity, so pressing back from the next screen does not
        // return to the splash.
        if (SharedPreferencesUtil.isLogin()) {
            transToMainActivity();
        } else {
            transToLoginActivity();
        }
    }


    private void transToLoginActivity() {
        startActivity(new Intent(getContext(), LoginActivity.class));
        finish();
    }

    private void transToMainActivity() {
        startActivity(new Intent(getContext(), HomeActivity.class));
        finish();
    }

    @Override
    public void inDestroy() {
        mCountDownTimer.cancel();
        mCountDownTimer = null;
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public FragmentActivity getContext() {
        return this;
    }

    @Override
    public <T> void onSuccess(T t) {

    }
}
