package com.lornebex.qinghu.teacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.qinghu.teacher.AppTestBase;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.mine.MessageCenterActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.qinghu.teacher.presenter.fragment.BaseAgentWebFragment;
import com.lornebex.qinghu.teacher.presenter.fragment.BookShelfFragment;
import com.lornebex.qinghu.teacher.presenter.fragment.CommunityFragment;
import com.lornebex.qinghu.teacher.presenter.fragment.HomePageFragment;
import com.lornebex.qinghu.teacher.presenter.fragment.MineInfoFragment;
import com.lornebex.qinghu.teacher.presenter.fragment.TaskFragment;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.util.openbook.AddBookToShelfTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The home shell and its tabs (jobs B1–B8), run from the login screen against the server stand-in.
 */
public class HomeJobsTest extends AppTestBase {

    private static ActivityController<HomeActivity> home(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    private static Fragment shown(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    private static WebView web(Fragment f) {
        return ((BaseAgentWebFragment) f).getAgentWeb().getWebCreator().getWebView();
    }

    /** The page calls window.android.updateTitle with two tabs. */
    private static void pageTitle(WebView web) {
        Object js = shadowOf(web).getJavascriptInterface("android");
        try {
            js.getClass().getMethod("updateTitle", String.class).invoke(js,
                    "{\"title\":[{\"name\":\"进行中\",\"status\":\"inProgress\"},{\"name\":\"已结束\",\"status\":\"expired\"}]}");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> true);
    }

    /** Lets a frame pass, as between two taps of a user. */
    private static void frame() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void back(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void shellTabsBadgeAndDoubleBack() {
        HomeActivity home = home(logInTeacher()).get();
        int unread = new NetModule().provideDataManager().getMessageNum().toBlocking().first().data.totalMsgNum;
        TextView badge = home.findViewById(R.id.tv_mine_message_num);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("" + unread));
        int[] tabs = {R.id.rb_bottom_bookshelf, R.id.rb_bottom_task, R.id.rb_bottom_community, R.id.rb_bottom_mine,
                R.id.rb_bottom_home_page};
        Class<?>[] fragments = {BookShelfFragment.class, TaskFragment.class, CommunityFragment.class,
                MineInfoFragment.class, HomePageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            assertTrue(fragments[i].isInstance(shown(home)));
        }
        back(home);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void pushTargetsAndTabByIndex() {
        Intent login = logInTeacher();
        HomeActivity home = home(new Intent(login).putExtra("extMap",
                "{\"targetAction\":\"Information\",\"targetId\":\"info1\",\"messageStatus\":1}")).get();
        Intent next = nextStarted(home);
        assertEquals(WebUrlManager.getInformationDetailUrl("info1"), next.getStringExtra("url"));
        home = home(new Intent(login).putExtra("extMap", "{\"targetAction\":\"System_Account\"}")).get();
        assertEquals(MessageCenterActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        ActivityController<HomeActivity> controller = home(new Intent(login).putExtra("extMap", "{\"targetAction\":\"Other\"}"));
        home = controller.get();
        waitFor(() -> true);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(shown(home) instanceof HomePageFragment);
        controller.newIntent(new Intent().putExtra("show", 3));
        assertTrue(shown(home) instanceof CommunityFragment);
        controller.newIntent(new Intent().putExtra("to_bookshelf", true));
        assertTrue(shown(home) instanceof BookShelfFragment);
    }

    @Test
    public void bookshelfSelectDeleteDone() {
        Intent login = logInTeacher();
        int[] added = {0};
        for (String id : new String[]{"b1", "a1"}) {
            AddBookToShelfTask task = new AddBookToShelfTask();
            task.setCallback(new AddBookToShelfTask.Callback() {
                public void doSuccess() {
                    added[0]++;
                }

                public void doError(Throwable throwable) {
                    throw new AssertionError(throwable);
                }
            });
            task.updateBookShelf(id);
        }
        waitFor(() -> added[0] == 2);
        HomeActivity home = home(login).get();
        home.findViewById(R.id.rb_bottom_bookshelf).performClick();
        View shelf = shown(home).getView();
        RecyclerView list = shelf.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
        View bar = home.findViewById(R.id.ll_bookshelf_del_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        home.findViewById(R.id.ll_bookshelf_delete).performClick();
        assertEquals("请选择要删除的书籍", ShadowToast.getTextOfLatestToast());
        TextView all = home.findViewById(R.id.tv_bookshelf_select_all);
        home.findViewById(R.id.ll_bookshelf_select_all).performClick();
        assertEquals("取消全选", all.getText().toString());
        home.findViewById(R.id.ll_bookshelf_select_all).performClick();
        assertEquals("全选", all.getText().toString());
        frame();
        String kept = ((TextView) list.getChildAt(1).findViewById(R.id.tv_book_name)).getText().toString();
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals("取消全选", all.getText().toString());
        list.getChildAt(1).performClick();
        frame();
        home.findViewById(R.id.ll_bookshelf_delete).performClick();
        frame();
        assertEquals(1, list.getChildCount());
        assertEquals(kept, ((TextView) list.getChildAt(0).findViewById(R.id.tv_book_name)).getText().toString());
        home.findViewById(R.id.ll_bookshelf_complete).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        shelf.findViewById(R.id.tv_bookshelf_edit).performClick();
        back(home);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void communityTabsAndReloadOnEvents() {
        HomeActivity home = home(logInTeacher()).get();
        home.findViewById(R.id.rb_bottom_community).performClick();
        WebView web = web(shown(home));
        assertEquals(WebUrlManager.getCommunityIndexUrl(), shadowOf(web).getLastLoadedUrl());
        pageTitle(web);
        RadioGroup tabs = shown(home).getView().findViewById(R.id.rg_title_common_tabs);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertEquals(WebUrlManager.getCommunityIndexByTab("expired"), shadowOf(web).getLastLoadedUrl());
        for (int what : new int[]{104, 105}) {
            MessageEvent<Integer> event = new MessageEvent<>();
            event.what = what;
            EventBus.getDefault().post(event);
        }
        waitFor(() -> shadowOf(web).getReloadInvocations() == 2);
    }

    @Test
    public void taskTabWithStatusTabs() {
        HomeActivity home = home(logInTeacher()).get();
        home.findViewById(R.id.rb_bottom_task).performClick();
        Fragment task = shown(home);
        WebView web = web(task);
        assertEquals(WebUrlManager.getTaskIndex(), shadowOf(web).getLastLoadedUrl());
        pageTitle(web);
        assertEquals(WebUrlManager.getTaskIndexByTab("inProgress"), shadowOf(web).getLastLoadedUrl());
        RadioGroup tabs = task.getView().findViewById(R.id.rg_title_common_tabs);
        tabs.getChildAt(1).performClick();
        assertEquals(WebUrlManager.getTaskIndexByTab("expired"), shadowOf(web).getLastLoadedUrl());
        task.getView().findViewById(R.id.iv_task_add).performClick();
        assertTrue(nextStarted(home).getComponent().getClassName().endsWith("TaskTypeChoiceActivity"));
    }
}
