package com.lornebex.qinghu.teacher.util.push;

import com.alibaba.sdk.android.push.CommonCallback;
import com.app.base.util.UICLog;

/**
 * Push-call callback that only logs the outcome under the name of the call it was made for
 * (e.g. "bindAccount"); a failed bind does not stop the app.
 */
public class AliPushCommonCallback implements CommonCallback {
    private final String tag;

    public AliPushCommonCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public void onSuccess(String response) {
        UICLog.e("push", "[" + tag + "] success " + response);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        UICLog.e("push", "[" + tag + "] failed " + errorCode + " " + errorMessage);
    }
}
