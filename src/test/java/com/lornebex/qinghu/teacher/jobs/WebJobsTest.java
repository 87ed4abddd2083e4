package com.lornebex.qinghu.teacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebViewClient;

import com.lornebex.qinghu.teacher.AppTestBase;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.AudioPlayActivity;
import com.lornebex.qinghu.teacher.presenter.activity.mine.MessageCenterActivity;
import com.lornebex.qinghu.teacher.presenter.activity.mine.OrderListActivity;
import com.lornebex.qinghu.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.SingleWebActivity;
import com.lornebex.qinghu.teacher.presenter.fragment.BaseAgentWebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * The web screens and their JS bridge, from the app's start against the server stand-in.
 */
public class WebJobsTest extends AppTestBase {

    private static HomeActivity home(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logInTeacher()).setup().get();
        home.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static WebView web(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    private static String url(Activity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    private static String lastJs(Activity activity) {
        return shadowOf(web(activity)).getLastEvaluatedJavascript();
    }

    /** Calls the page's JS interface method of that name on the web view, as the page would. */
    private static void js(WebView web, String name, Object... args) {
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        try {
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no JS method " + name);
    }

    private static void js(Activity activity, String name, Object... args) {
        js(web(activity), name, args);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the item of the popup menu shown last. */
    private static void menu(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void personalPages() {
        HomeActivity home = home(R.id.rb_bottom_mine);
        String token = UserConfig.getCurrentUser().token;
        home.findViewById(R.id.ll_mine_collection).performClick();
        assertTrue(url(open(EasyWebActivity.class, nextStarted(home)))
                .endsWith("/personal/collect.html?Authorization=" + token + "&identity=tea"));
        home.findViewById(R.id.ll_mine_read_analysis).performClick();
        System.out.println("URL " + url(open(EasyWebActivity.class, nextStarted(home))));
        home.findViewById(R.id.ll_mine_set).performClick();
        EasyWebActivity set = open(EasyWebActivity.class, nextStarted(home));
        System.out.println("URL " + url(set));
        js(set, "updateTitle", "{\"title\":[{\"name\":\"设置\"}],\"left_img\":\"return\"}");
        assertEquals(View.VISIBLE, set.findViewById(R.id.rl_title).getVisibility());
        assertEquals("设置", text(set, R.id.tv_title_common_center));
        shadowOf(web(set)).pushEntryToHistory("a");
        shadowOf(web(set)).pushEntryToHistory("b");
        set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(set.isFinishing());
    }

    @Test
    public void easyWebScreen() {
        HomeActivity home = home(R.id.rb_bottom_mine);
        home.findViewById(R.id.ll_mine_collection).performClick();
        EasyWebActivity page = open(EasyWebActivity.class, nextStarted(home));
        js(page, "updateTitle", "{\"title\":[{\"name\":\"我的收藏\"}],\"right_img\":\"search\",\"right_txt\":\"编辑\"}");
        assertEquals("我的收藏", text(page, R.id.tv_title_common_center));
        assertEquals("编辑", text(page, R.id.tv_title_common_right));
        page.findViewById(R.id.ll_title_common_right).performClick();
        assertEquals("javascript:submit()", lastJs(page));
        js(page, "updateTitle", "");
        assertEquals(View.GONE, page.findViewById(R.id.rl_title).getVisibility());
        js(page, "setTitleByValue", "收藏夹", null, "返回", null, null);
        assertEquals("收藏夹", text(page, R.id.tv_title_common_center));
        assertEquals("返回", text(page, R.id.tv_title_common_left));

        String url = url(page);
        js(page, "loadInActivity", url + "&folder=2");
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(EasyWebActivity.REQUEST_CODE, started.requestCode);
        EasyWebActivity child = open(EasyWebActivity.class, started.intent);
        assertEquals(url + "&folder=2", url(child));
        js(child, "enableRefreshLastWeb");
        js(child, "back");
        assertTrue(child.isFinishing());
        assertEquals(104, shadowOf(child).getResultCode());
        shadowOf(page).receiveResult(started.intent, 104, null);
        assertEquals("javascript:initData()", lastJs(page));
        shadowOf(page).receiveResult(started.intent, 102, null);
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());
        js(page, "enableRefresh");
        shadowOf(page).receiveResult(started.intent, 102, null);
        assertEquals("javascript:refreshpage()", lastJs(page));
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());
        shadowOf(web(page)).performSuccessfulPageLoadClientCallbacks();
        shadowOf(page).receiveResult(started.intent, 103, null);
        ShadowLooper.idleMainLooper();
        assertEquals(url + "&tab=1", url(page));
        assertTrue(shadowOf(web(page)).wasClearHistoryCalled());

        js(page, "goBookInfo", "b2");
        started = shadowOf(page).getNextStartedActivityForResult();
        System.out.println(started.intent + " " + started.intent.getExtras() + " " + started.requestCode);
        js(page, "goWebActivity", url + "&x=1", "#ff0000");
        Intent next = shadowOf(page).getNextStartedActivity();
        System.out.println(next + " " + next.getExtras());
        shadowOf(web(page)).pushEntryToHistory("a");
        shadowOf(web(page)).pushEntryToHistory("b");
        page.findViewById(R.id.ll_title_common_left).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(page).receiveResult(started.intent, 101, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void singleWebPage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logInTeacher()).setup().get();
        ViewGroup videos = home.findViewById(R.id.ll_video_courses);
        waitFor(() -> videos.getChildCount() == 2);
        videos.getChildAt(1).performClick();
        SingleWebActivity page = open(SingleWebActivity.class, nextStarted(home));
        assertTrue(url(page).endsWith("/web/video/v2.html"));
        WebView web = web(page);
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "", url(page));
        clickText(page.findViewById(R.id.state_view), "重新加载");
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(web).pushEntryToHistory("a");
        shadowOf(web).pushEntryToHistory("b");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.iv_title_back).performClick();
        assertTrue(page.isFinishing());
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void pageOpensScreens() {
        HomeActivity home = home(R.id.rb_bottom_task);
        WebView web = ((BaseAgentWebFragment) home.getSupportFragmentManager().findFragmentByTag("home_tab_2"))
                .getAgentWeb().getWebCreator().getWebView();
        Object[][] calls = {
                {"search", 2, "search/result.html", SearchActivity.class, "type", 2},
                {"toBookDetialInfo", "b1", BookInfoActivity.class, null, null},
                {"toOrderListActivity", OrderListActivity.class, null, null},
                {"loadInActivityNew", "web/V1.0/x.html", EasyWebActivity.class, "type", 1},
                {"transToMessageCenterActivity", MessageCenterActivity.class, null, null},
                {"toAudioBookInfo", "a1", AudioPlayActivity.class, null, null},
        };
        for (Object[] call : calls) {
            int n = call.length - 3;
            Object[] args = java.util.Arrays.copyOf(call, n);
            js(web, (String) args[0], java.util.Arrays.copyOfRange(args, 1, n));
            ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
            System.out.println(call[0] + " -> " + next.intent + " " + next.intent.getExtras() + " rc=" + next.requestCode);
            assertEquals(((Class<?>) call[n]).getName(), next.intent.getComponent().getClassName());
            Robolectric.buildActivity((Class<? extends Activity>) call[n], next.intent).setup();
        }
        js(web, "finish");
        assertTrue(home.isFinishing());
        HomeActivity mine = home(R.id.rb_bottom_mine);
        mine.findViewById(R.id.ll_mine_set).performClick();
        EasyWebActivity page = open(EasyWebActivity.class, nextStarted(mine));
        js(page, "skip");
        Intent next = nextStarted(page);
        assertEquals(0, next.getIntExtra("show", -1));
        assertTrue(page.isFinishing());
    }
}
