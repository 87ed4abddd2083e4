/*
 * Drives the login-related screens end to end under Robolectric: splash permissions, the protocol
 * notice, password and SMS-code login, registration, profile completion, password recovery and
 * logout. Small helpers type into fields, tap with the main looper advanced and the click guard
 * passed, wait for toasts, and build each screen from the intent the previous one started. smsCode
 * chains the get-code tap, the captcha slider and StandInServer's last sent code, so later steps
 * use the code that was actually issued. Tests that need a new account call register or newTeacher
 * with their own phone number, because registerTeacher shows that a number the server already
 * knows is refused.
 */
package com.lornebex.qinghu.teacher.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.util.SharedPreferencesUtil;
import com.lornebex.qinghu.teacher.AppTestBase;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.response.ResponseUserProfile;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.login.*;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.qinghu.teacher.presenter.dialog.SwipeCaptchaDialog;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.lornebex.qinghu.teacher.server.StandInServer;
import com.utopia.record.AppType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/** Jobs A1–A12: start, login, register, profile, password, logout. */
public class LoginJobsTest extends AppTestBase {

    /** A user's tap, a moment after the last (a click guard counts 800 ms real time). */
    private static void tap(View view) {
        // Advancing the looper a second first runs posted and delayed UI work, so the view being
        // tapped already shows the previous step's effects.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pastClickGuard();
        view.performClick();
    }

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the fields (id, text, ...), taps, sees the toast if given. */
    private static void submit(Activity a, int button, String toast, Object... fields) {
        // Fields alternate id and text, so (et_phone, "13800000001") is one pair; an odd count
        // makes fields[i + 1] throw, and a swapped pair fails the casts.
        for (int i = 0; i < fields.length; i += 2) type(a, (Integer) fields[i], (String) fields[i + 1]);
        tap(a, button);
        // A null toast means the caller checks the outcome itself, usually the screen that was
        // started.
        if (toast != null) toast(toast);
    }

    private static Intent is(Class<?> cls, Intent intent) {
        // getComponent is only set on explicit intents, so this suits screen starts by class; the
        // intent is returned so callers can read its extras in the same expression.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <A extends Activity> A open(Activity from, int link, Class<A> cls) {
        // The link is tapped on the source screen, then next is asked for the started screen of
        // the given class.
        tap(from, link);
        return next(from, cls);
    }

    private static LoginActivity login() {
        // setup drives the activity through create, start and resume, and each call builds a new
        // LoginActivity.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Lets the captcha's slider go at its end (passes) or half way. */
    private static View slide(boolean toEnd) {
        // The captcha is a PopupWindow, not a dialog, so it is found through the application
        // shadow's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SeekBar bar = popup.findViewById(R.id.seek_bar_captcha);
        // Half way, for example 50 of a max of 100, is a failed slide; phoneCodeMistakes expects
        // the hint text after it.
        bar.setProgress(toEnd ? bar.getMax() : bar.getMax() / 2);
        // setProgress does not call onStopTrackingTouch, so it is called by hand, and that call is
        // what makes the captcha judge the position.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        return popup;
    }

    /** The SMS code asked for through the captcha. */
    private static String smsCode(Activity screen, String phone) {
        // With no toast, submit only types the phone number and taps the get-code button.
        submit(screen, R.id.tv_get_code, null, R.id.et_phone, phone);
        slide(true);
        // Waiting for the popup to close orders the read of the code after the passed slide has
        // been handled.
        waitFor(() -> !SwipeCaptchaDialog.instance().isPopupWindowShowing());
        return StandInServer.getLastSmsCode();
    }

    private static String wrong(String code) {
        // Gives a six-digit code that always differs from the real one: if the server sent
        // "000000", the result is "000001".
        return code.equals("000000") ? "000001" : "000000";
    }

    private static Intent register(String phone) {
        // Each screen is opened from the one before it, so the flow runs register, then code, then
        // password, as a user would.
        RegisterActivity register = open(login(), R.id.ll_register, RegisterActivity.class);
        type(register, R.id.et_code, smsCode(register, phone));
        PasswordActivity set = open(register, R.id.btn_next_step, PasswordActivity.class);
        submit(set, R.id.btn_confirm, null, R.id.et_password, "abc12345");
        // Returns the intent started after the password is set; registerTeacher expects
        // HomeActivity there.
        return nextStarted(set);
    }

    private static SelectSchoolActivity newTeacher(String phone) {
        register(phone);
        // The password must match the one register sets, and the intent from logIn is used to
        // build the school screen a new account lands on.
        return Robolectric.buildActivity(SelectSchoolActivity.class, logIn(phone, "abc12345")).setup().get();
    }

    /** Picks these rows in the list of the dialog shown last, once listed. */
    private static void pick(String... texts) {
        for (String text : texts) {
            ShadowLooper.idleMainLooper();
            Dialog d = ShadowDialog.getLatestDialog();
            // The list is either an AlertDialog's standard list or a custom dialog's lv_place, the
            // place picker.
            ListView list = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : d.findViewById(R.id.lv_place);
            // A one-element array lets the lambda store the found index, since lambdas can only
            // capture effectively final locals.
            int[] at = {-1};
            waitFor(() -> {
                // The scan continues after a match, so the last matching row wins, and the wait
                // repeats until rows load, for example cities after a province is picked.
                for (int i = 0; i < list.getCount(); i++) if (text.equals(list.getItemAtPosition(i).toString())) at[0] = i;
                return at[0] >= 0;
            });
            // A null view is enough to reach the item click listener; the id argument is not
            // checked.
            list.performItemClick(null, at[0], 0);
        }
        // Idling after the last pick lets the dialog's dismissal and the screen's update run
        // before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView schools(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // measure(0, 0) is an unspecified spec; the layout then gives a 1000 by 4000 box so rows
        // bind and findViewHolderForAdapterPosition can find them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static ResponseUserProfile.Data profile() {
        // Builds the data manager directly and blocks on the first emission, so the test reads the
        // profile the server now stores rather than what a screen shows.
        return new NetModule().provideDataManager().getUserProfile().toBlocking().first().data;
    }

    @Test
    public void startUpAndSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // The notification channel with id "1" must already exist with high importance once the
        // application has started.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("1");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals("tea", AppType.app_type);

        // Denying storage before the splash starts sends it down its permission-request path.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest ask = shadowOf(splash).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED.
        splash.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{-1}); // denied
        assertEquals("需要必须的权限", ShadowToast.getTextOfLatestToast());
        // Two seconds of looper time lets the splash's delayed jump to the next screen run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        is(LoginActivity.class, shadowOf(splash).getNextStartedActivity());
        shadowOf(splash).getNextStartedActivity(); // the permission request

        grantPermissions();
        // With permissions granted and a teacher logged in, a new splash goes to HomeActivity and
        // finishes itself.
        is(HomeActivity.class, logInTeacher());
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        is(HomeActivity.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void protocolNoticeAndPdfs() {
        LoginActivity login = login();
        Dialog notice = ShadowDialog.getLatestDialog();
        // A back key must not dismiss the notice; only its confirm button does.
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(notice.isShowing());
        tap(notice.findViewById(R.id.tv_protocol_1));
        assertEquals("用户协议", text(next(login, UserProtocolActivity.class), R.id.tv_title));
        TextView links = notice.findViewById(R.id.tv_protocol_click);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[1].onClick(links);
        UserProtocolActivity pdf = next(login, UserProtocolActivity.class);
        assertEquals("隐私协议", text(pdf, R.id.tv_title));
        // Waiting for a non-empty cache file shows that the viewer actually opened the document.
        File opened = new File(pdf.getCacheDir(), "privacyProtocol.pdf-pdfview.pdf"); // the viewer's copy
        waitFor(() -> opened.length() > 0);
        tap(pdf, R.id.iv_title_back);
        assertTrue(pdf.isFinishing());

        tap(notice.findViewById(R.id.tv_confirm));
        assertFalse(notice.isShowing());
        login = login();
        // A new login screen after confirming shows no new notice, so the latest dialog is still
        // the old one.
        assertEquals(notice, ShadowDialog.getLatestDialog());
        tap(login, R.id.tv_user_privacy_protocol);
        // The privacy link passes the PDF asset name in the "DATA" extra.
        assertEquals("privacyProtocol.pdf", nextStarted(login).getStringExtra("DATA"));
    }

    @Test
    public void logInWithPassword() {
        is(HomeActivity.class, logInTeacher());
        assertTrue(SharedPreferencesUtil.isLogin());
        // Different accounts reach different first screens: a web first-login page, home, or
        // school selection marked FROM=REGISTER.
        Intent first = is(EasyWebActivity.class, logIn("lilaoshi", "qinghu2022"));
        assertEquals(WebUrlManager.getFirstLoginIndex(), first.getStringExtra("url"));
        is(HomeActivity.class, logIn("13800000003", "qinghu2022"));
        Intent school = is(SelectSchoolActivity.class, logIn("13800000002", "qinghu2021"));
        assertEquals("REGISTER", school.getStringExtra("FROM"));
    }

    @Test
    public void passwordLoginMistakes() throws Exception {
        LoginActivity login = login();
        // Each row holds a login id, a password and the toast expected; the id " " counts as
        // empty, so blanks are ignored before the check.
        String[][] cases = {{"wanglaoshi", "qinghu2021", "密码错误"}, {" ", "qinghu2020", "请输入用户名"},
                {"wanglaoshi", "", "请输入密码"}};
        for (String[] c : cases) {
            submit(login, R.id.btn_login, c[2], R.id.et_login_id, c[0], R.id.et_login_psd, c[1]);
        }
        // Counting toasts before and after half a second of real time plus an idle catches a late
        // or duplicate toast.
        int shown = ShadowToast.shownToastCount();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(shown, ShadowToast.shownToastCount());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SharedPreferencesUtil.isLogin());
    }

    @Test
    public void logInWithPhoneCode() {
        LoginActivity login = login();
        PhoneLoginActivity phone = open(login, R.id.tv_login_phone, PhoneLoginActivity.class);
        submit(phone, R.id.btn_login, null, R.id.et_code, smsCode(phone, "13800000001"));
        is(HomeActivity.class, nextStarted(phone));
        // A successful phone login also finishes the password login screen beneath it.
        assertTrue(login.isFinishing());
        assertTrue(SharedPreferencesUtil.isLogin());

        phone = open(login(), R.id.tv_login_phone, PhoneLoginActivity.class);
        submit(phone, R.id.btn_login, null, R.id.et_code, smsCode(phone, "13800000002"));
        is(SelectSchoolActivity.class, nextStarted(phone));
        assertTrue(phone.isFinishing());
    }

    @Test
    public void phoneCodeMistakes() {
        PhoneLoginActivity phone = open(login(), R.id.tv_login_phone, PhoneLoginActivity.class);
        // A ten-digit number is rejected locally, before any captcha is shown.
        submit(phone, R.id.tv_get_code, "请输入正确的手机号", R.id.et_phone, "1380000000");
        assertFalse(SwipeCaptchaDialog.instance().isPopupWindowShowing());
        // An unregistered number still gets the captcha; the server says it is unregistered only
        // after a passed slide.
        submit(phone, R.id.tv_get_code, null, R.id.et_phone, "13900009999");
        TextView tips = slide(false).findViewById(R.id.tv_captcha_tips);
        assertEquals("请将滑块拖到最右边", tips.getText().toString());
        slide(true);
        toast("该手机号未注册");
        String code = smsCode(phone, "13800000001");
        assertFalse(phone.findViewById(R.id.tv_get_code).isEnabled()); // the wait before a new code
        // Five digits fail the local length check, while a wrong six-digit code reaches the server
        // and comes back as wrong.
        submit(phone, R.id.btn_login, "请输入正确的验证码", R.id.et_code, "12345");
        submit(phone, R.id.btn_login, "验证码错误", R.id.et_code, wrong(code));
        assertFalse(phone.isFinishing());
    }

    @Test
    public void registerTeacher() {
        RegisterActivity register = open(login(), R.id.ll_register, RegisterActivity.class);
        String code = smsCode(register, "13900000001");
        // The code is checked at the next-step tap, so the screen stays and the field can be
        // corrected in place.
        submit(register, R.id.btn_next_step, "验证码错误", R.id.et_code, wrong(code));
        type(register, R.id.et_code, code);
        PasswordActivity set = open(register, R.id.btn_next_step, PasswordActivity.class);
        // No fields are passed, so the password is empty.
        submit(set, R.id.btn_confirm, "请输入密码");
        // Letters alone break the password rule; "abc12345" mixes letters and digits and passes.
        submit(set, R.id.btn_confirm, "请按照要求设置密码！", R.id.et_password, "abcdefgh");
        submit(set, R.id.btn_confirm, null, R.id.et_password, "abc12345");
        is(HomeActivity.class, nextStarted(set));
        assertTrue(SharedPreferencesUtil.isLogin());

        LoginActivity login = login();
        PhoneLoginActivity phone = open(login, R.id.tv_login_phone, PhoneLoginActivity.class);
        register = open(phone, R.id.ll_register, RegisterActivity.class);
        // A registered number is refused at next step, both register and phone screens finish, and
        // the number is copied into the login screen's id field.
        submit(register, R.id.btn_next_step, "该手机号已注册，请直接登录", R.id.et_code, smsCode(register, "13800000001"));
        assertTrue(register.isFinishing() && phone.isFinishing());
        assertEquals("13800000001", text(login, R.id.et_login_id));
    }

    @Test
    public void completeProfile() {
        SelectSchoolActivity school = newTeacher("13900000002");
        tap(school, R.id.ll_select_place);
        pick("浙江省", "杭州市", "西湖区");
        // The chosen district lists two schools, and typing "文新" filters them to one.
        waitFor(() -> schools(school).getAdapter().getItemCount() == 2);
        type(school, R.id.et_school_name, "文新");
        waitFor(() -> schools(school).getAdapter().getItemCount() == 1);
        // Tapping the row fills the name field with the school's full name.
        tap(schools(school).findViewHolderForAdapterPosition(0).itemView);
        assertEquals("西湖区文新小学", text(school, R.id.et_school_name));
        SelectClassActivity grade = open(school, R.id.tv_title_right, SelectClassActivity.class);
        tap(grade, R.id.ll_select_grade);
        pick("五年级");
        tap(grade, R.id.ll_select_class);
        pick("3班");
        ResetNameActivity name = open(grade, R.id.tv_title_right, ResetNameActivity.class);
        submit(name, R.id.tv_title_right, null, R.id.et_name, "赵老师");
        Intent page = is(EasyWebActivity.class, nextStarted(name));
        assertEquals(WebUrlManager.getFirstLoginIndexC(), page.getStringExtra("url"));
        assertTrue(school.isFinishing() && grade.isFinishing() && name.isFinishing());
        ResponseUserProfile.Data profile = profile();
        // The four profile fields are joined so one assertion checks them all.
        assertEquals("西湖区文新小学 五年级 3班 赵老师",
                profile.schoolName + " " + profile.gradeName + " " + profile.className + " " + profile.userName);
        // With the profile complete, the same account now logs in to home.
        is(HomeActivity.class, logIn("13900000002", "abc12345"));
    }

    @Test
    public void profileMistakesAndTypedSchool() {
        SelectSchoolActivity school = newTeacher("13900000003");
        // Help before a region is chosen only shows a toast.
        submit(school, R.id.iv_help, "请先选择地区！");
        tap(school, R.id.ll_select_place);
        pick("江苏省", "南京市", "玄武区");
        waitFor(() -> schools(school).getAdapter().getItemCount() == 1);
        type(school, R.id.et_school_name, "玄武区新街口小学");
        // A typed name that matches no school leaves zero rows, so next is refused until the name
        // is entered by hand.
        waitFor(() -> schools(school).getAdapter().getItemCount() == 0);
        submit(school, R.id.tv_title_right, "请选择学校！");
        // Once a region is chosen, help opens a dialog for typing a school name.
        tap(school, R.id.iv_help);
        ShadowLooper.idleMainLooper();
        AlertDialog typed = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) typed.findViewById(R.id.et_input_school_name)).setText("玄武区新街口小学");
        typed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SelectClassActivity grade = open(school, R.id.tv_title_right, SelectClassActivity.class);
        submit(grade, R.id.tv_title_right, "请选择年级！");
        submit(grade, R.id.ll_select_class, "请先选择年级！");
        tap(grade, R.id.ll_select_grade);
        pick("一年级");
        submit(grade, R.id.tv_title_right, "请选择班级！");
        tap(grade, R.id.ll_select_class);
        pick("1班");
        ResetNameActivity name = open(grade, R.id.tv_title_right, ResetNameActivity.class);
        submit(name, R.id.tv_title_right, "请输入姓名！");
        submit(name, R.id.tv_title_right, null, R.id.et_name, "孙老师");
        is(EasyWebActivity.class, nextStarted(name));
        assertEquals("玄武区新街口小学", profile().schoolName);
    }

    @Test
    public void forgottenPassword() {
        register("13900000004");
        LoginActivity login = login();
        PasswordFindActivity find = open(login, R.id.tv_login_forget_psd, PasswordFindActivity.class);
        smsCode(find, "13900000007");
        toast("该手机号未注册");
        String code = smsCode(find, "13900000004");
        submit(find, R.id.btn_next_step, "验证码错误", R.id.et_code, wrong(code));
        type(find, R.id.et_code, code);
        PasswordResetActivity reset = open(find, R.id.btn_next_step, PasswordResetActivity.class);
        assertEquals("13900000004", text(reset, R.id.tv_name));
        int[] fields = {R.id.et_password, R.id.et_password_confirm};
        // The mismatch is checked before the rule: first different texts, then matching letters
        // only, then a valid pair.
        submit(reset, R.id.btn_next_step, "两次输入不一致，请重新输入", fields[0], "new12345", fields[1], "new12346");
        submit(reset, R.id.btn_next_step, "请按照要求设置密码！", fields[0], "newnewnew", fields[1], "newnewnew");
        submit(reset, R.id.btn_next_step, "密码重置成功", fields[0], "new12345", fields[1], "new12345");
        assertTrue(reset.isFinishing() && find.isFinishing());
        assertEquals("13900000004", text(login, R.id.et_login_id));
        // The old password is now refused and the new one works.
        submit(login, R.id.btn_login, "密码错误", R.id.et_login_psd, "abc12345");
        submit(login, R.id.btn_login, null, R.id.et_login_psd, "new12345");
        is(SelectSchoolActivity.class, nextStarted(login));
    }

    @Test
    public void setPasswordScreen() {
        register("13900000006");
        LoginActivity login = login();
        PasswordFindActivity find = open(login, R.id.tv_login_forget_psd, PasswordFindActivity.class);
        submit(find, R.id.btn_next_step, null, R.id.et_code, smsCode(find, "13900000006"));
        // nothing starts this screen: it takes the reset screen's extras
        Intent intent = new Intent(nextStarted(find)).setClass(login, PasswordSetActivity.class);
        PasswordSetActivity set = Robolectric.buildActivity(PasswordSetActivity.class, intent).setup().get();
        int[] fields = {R.id.et_password, R.id.et_password_confirm};
        // The confirm field is one character short.
        submit(set, R.id.btn_next_step, "请确认两次的密码一致！", fields[0], "set12345", fields[1], "set1234");
        // Only the confirm field is retyped; the password field keeps "set12345".
        submit(set, R.id.btn_next_step, "密码重置成功", fields[1], "set12345");
        assertTrue(set.isFinishing() && find.isFinishing());
        submit(login, R.id.btn_login, null, R.id.et_login_psd, "set12345");
        is(SelectSchoolActivity.class, nextStarted(login));
    }

    @Test
    public void logOutAndForcedReLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same flow runs for both bridge methods, each time with a new logged-in home.
        for (String call : new String[]{"exitLogin", "reLogin"}) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logInTeacher()).setup().get();
            tap(home, R.id.rb_bottom_mine);
            EasyWebActivity page = open(home, R.id.ll_mine_set, EasyWebActivity.class);
            WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.container)).getChildAt(0);
            Object bridge = shadowOf(web).getJavascriptInterface("android"); // called as the page would
            Method method = bridge.getClass().getMethod(call);
            // getMethod finds public methods; setAccessible lets invoke work even when the bridge
            // class itself is not public.
            method.setAccessible(true);
            method.invoke(bridge);
            ShadowLooper.idleMainLooper();
            // The start comes from the application context and may carry an action instead of a
            // component, so it is resolved through the package manager.
            Intent login = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
            // The intent is launched so the login screen's startup runs before the finishing
            // checks.
            Robolectric.buildActivity(LoginActivity.class, login).setup();
            assertTrue(page.isFinishing() && home.isFinishing());
            assertFalse(SharedPreferencesUtil.isLogin());
        }
        // Checked after the loop, so it is the last toast, shown during or after the reLogin pass.
        assertEquals("您的账号已经退出，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
