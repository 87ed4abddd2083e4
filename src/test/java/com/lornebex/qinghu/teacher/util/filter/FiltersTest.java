/*
 * Tests the input checks of the login screens through FilterManger.instance().filter(), which
 * returns true when the input is rejected. A rejection is expected to show exactly one toast, and
 * Robolectric's ShadowToast counts the toasts and keeps the latest text. The count adds up within
 * a test, so ShadowToast.reset() runs between checks. ConditionChecker is tested apart from the
 * filters and returns only a boolean.
 */
package com.lornebex.qinghu.teacher.util.filter;

import android.app.Application;

import com.app.base.tool.AppTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The input rules of the login screens: filter() true means rejected, with one toast saying why.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FiltersTest {

    /**
     * Without an application set in AppTool, the filters would have no context for their toasts.
     */
    @Before
    public void setUp() {
        // The toasts go to the application that AppTool holds.
        AppTool.getInstance().setAppTool(RuntimeEnvironment.getApplication());
    }

    /**
     * Expects exactly one toast, so the toast count must be zero on entry.
     */
    private static void assertRejected(Filter filter, String toast) {
        assertTrue(FilterManger.instance().filter(filter));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Zero toasts as well as false, so a passing filter stays silent.
     */
    private static void assertAccepted(Filter filter) {
        assertFalse(FilterManger.instance().filter(filter));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Each filter: empty, then format, with its message; a valid input passes without a toast. */
    @Test
    public void phoneFilter() {
        // Null counts as empty, and the empty message wins over the format check.
        assertRejected(new PhoneFilter().emptyFilter(null).formatFilter(null), "请输入手机号");
        ShadowToast.reset();
        // Ten digits fail the format check.
        assertRejected(new PhoneFilter().emptyFilter("1380013800").formatFilter("1380013800"), "请输入正确的手机号");
        ShadowToast.reset();
        // Eleven digits that start with 12 still fail, so the format checks the leading digits and
        // not only the length.
        assertRejected(new PhoneFilter().emptyFilter("12800138000").formatFilter("12800138000"), "请输入正确的手机号");
        ShadowToast.reset();
        // An eleven-digit number starting with 13 passes both checks.
        assertAccepted(new PhoneFilter().emptyFilter("13800138000").formatFilter("13800138000"));
    }

    @Test
    public void verifyCodeFilter() {
        // The empty string gets the empty message, like null does for the phone.
        assertRejected(new VerifyCodeFilter().emptyFilter("").formatFilter(""), "请输入验证码");
        ShadowToast.reset();
        // Six characters with a letter fail the format check.
        assertRejected(new VerifyCodeFilter().emptyFilter("12345a").formatFilter("12345a"), "请输入正确的验证码");
        ShadowToast.reset();
        // Six digits pass.
        assertAccepted(new VerifyCodeFilter().emptyFilter("123456").formatFilter("123456"));
    }

    @Test
    public void accountAndPasswordFilters() {
        // Only the empty check is used for the account.
        assertRejected(new AccountFilter().emptyFilter(""), "请输入用户名");
        ShadowToast.reset();
        assertRejected(new PasswordFilter().emptyFilter(""), "请输入密码");
        ShadowToast.reset();
        // Letters without a digit break the password rule.
        assertRejected(new PasswordFilter().emptyFilter("abcdefgh").formatFilter("abcdefgh"), DefaultFilterMsg.Toast_Msg_Password);
        ShadowToast.reset();
        // Seven characters are one short of the minimum of eight.
        assertRejected(new PasswordFilter().emptyFilter("abc1234").formatFilter("abc1234"), DefaultFilterMsg.Toast_Msg_Password);
        ShadowToast.reset();
        // Eight characters mixing letters and digits pass.
        assertAccepted(new PasswordFilter().emptyFilter("abc12345").formatFilter("abc12345"));
    }

    /* ---------- chains ---------- */

    /** The chains stop at the first rejection; the password chain checks empty first. */
    @Test
    public void inputFilterChains() {
        // One toast only, so the verify-code check never ran after the phone was rejected.
        assertRejected(new InputFilters().phoneFilter("").verifyCodeFilter(""), "请输入手机号");
        ShadowToast.reset();
        // A valid phone lets the chain reach the verify code, and "12" fails its format check.
        assertRejected(new InputFilters().phoneFilter("13800138000").verifyCodeFilter("12"), "请输入正确的验证码");
        ShadowToast.reset();
        // Null takes the empty branch, which runs before the rule.
        assertRejected(new InputFilters().passwordFilter(null), "请输入密码");
        ShadowToast.reset();
        // Digits only: the password is not empty but has no letter.
        assertRejected(new InputFilters().passwordFilter("12345678"), DefaultFilterMsg.Toast_Msg_Password);
        ShadowToast.reset();
        // No reset between these two lines, since both expect a count of zero.
        assertAccepted(new InputFilters().phoneFilter("13800138000").verifyCodeFilter("123456"));
        assertAccepted(new InputFilters().passwordFilter("abc12345"));
    }

    /* ---------- password checker (no toast) ---------- */

    @Test
    public void conditionCheckerFollowsThePasswordRule() {
        // Password rule: 8 to 50 characters, only letters and digits, with at least one of each.
        ConditionChecker checker = new ConditionChecker();
        assertTrue(checker.checkPassword("abc12345"));
        assertTrue(checker.checkPassword("A1b2c3d4e5"));
        // Two plus 48 gives 50 characters, the longest accepted.
        assertTrue(checker.checkPassword("a1" + "x".repeat(48)));
        // Null returns false instead of throwing.
        assertFalse(checker.checkPassword(null));
        assertFalse(checker.checkPassword(""));
        assertFalse(checker.checkPassword("abcdefgh"));
        assertFalse(checker.checkPassword("12345678"));
        // Seven characters are below the minimum.
        assertFalse(checker.checkPassword("abc1234"));
        // The "!" alone makes eight valid-length characters fail.
        assertFalse(checker.checkPassword("abc1234!"));
        // Two plus 49 gives 51 characters, one over the maximum.
        assertFalse(checker.checkPassword("a1" + "x".repeat(49)));
        // Null means no toast was shown at any point in this test.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
