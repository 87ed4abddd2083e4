package com.lornebex.qinghu.teacher.widget.verifycode;

import com.app.base.widget.UICToast;

/**
 * Checks a login's account against the condition of its kind; a refused account shows the
 * condition's toast.
 */
public class VerifyToastView {
    private static VerifyToastView instance;

    public static synchronized VerifyToastView instance() {
        if (instance == null) {
            instance = new VerifyToastView();
        }
        return instance;
    }

    /**
     * True when the account meets the condition.
     */
    public boolean verify(String account, VerifyToastCondition condition) {
        if (condition.accept(account)) return true;
        UICToast.instance().showNormalToast(condition.getToast());
        return false;
    }
}
