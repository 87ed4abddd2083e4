/*
 * Chains input checks in which each step returns this. The first step that fails sets isMatch and
 * shows its message, and every later step then does nothing.
 */
package com.lornebex.qinghu.teacher.util.filter;

import android.text.TextUtils;

import com.app.base.widget.UICToast;

public abstract class InputFilter extends Filter {
    protected boolean isMatch;

    public InputFilter() {
        isMatch = false;
    }

    public abstract InputFilter emptyFilter(String text);

    public abstract InputFilter formatFilter(String text);

    public InputFilter emptyFilter(String text, String msg) {
        if (isMatch) return this;
        isMatch = TextUtils.isEmpty(text);
        if (isMatch){
            UICToast.instance().showNormalToast(msg);
        }
        return this;
    }

    public InputFilter formatFilter(String text, String msg) {
        if (isMatch) return this;
        // Requires at least one digit and one ASCII letter, with 8 to 50 letters or digits only.
        // "abcd1234" passes, while "abcdefgh" and "abc123" fail.
        isMatch = !text.matches("^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]{8,50})$");
        if (isMatch){
            UICToast.instance().showNormalToast(msg);
        }
        return this;
    }
}
