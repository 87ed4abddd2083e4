/*
 * Carries the web page's host as either a BaseAgentWebActivity or a BaseAgentWebFragment; each
 * constructor sets one field and nulls the other, and JsMethodByView checks fragment first.
 */
package com.lornebex.qinghu.teacher.presenter.web.method;

import com.lornebex.qinghu.teacher.presenter.activity.base.BaseAgentWebActivity;
import com.lornebex.qinghu.teacher.presenter.fragment.BaseAgentWebFragment;

public class WebBaseContext {
    public BaseAgentWebActivity activity;
    public BaseAgentWebFragment fragment;


    public WebBaseContext(BaseAgentWebActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public WebBaseContext(BaseAgentWebFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }
}
