package com.lornebex.qinghu.teacher.view.activity;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;

/**
 * 启动页面: only the app's name while the splash waits.
 */
public class SplashView extends BaseView {

    @Override
    protected int getRootViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
    }
}
