/*
 * Drives the teacher app's home screen and the screens it opens under Robolectric, and checks what
 * they show against values read straight from the DataManager through blocking calls. Helpers
 * build activities, find the visible tab fragment, tap views after idling the main looper, and
 * read toasts and recorded intents. Robolectric only records started activities, so open() and
 * start() launch each next screen by hand from the recorded intent. Each test logs in through the
 * base class and then walks tabs, lists, dialogs, web bridges and payment result screens. paid()
 * flips a static PaymentModel flag by reflection, and both tests that set it to true set it back
 * to false at their end.
 */
package com.lornebex.qinghu.teacher.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.paymentlibrary.model.PaymentModel;
import com.google.android.material.tabs.TabLayout;
import com.lornebex.qinghu.teacher.AppTestBase;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.BookShelfBean;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.response.*;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.login.*;
import com.lornebex.qinghu.teacher.presenter.activity.mine.*;
import com.lornebex.qinghu.teacher.presenter.fragment.*;
import com.lornebex.qinghu.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.util.openbook.AddBookToShelfTask;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Jobs B1–B9, E1–E3, F1–F6 (home, messages, mine, profile, orders, payment) against the server stand-in. */
public class HomeJobsTest extends AppTestBase {

    /**
     * setup() runs create, start and resume. The controller is returned rather than the activity
     * so that tests can later deliver intents with newIntent().
     */
    private static ActivityController<HomeActivity> home(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /**
     * The current tab is taken to be the first fragment that is not hidden, in getFragments()
     * order. Returns null when every fragment is hidden or none has been added.
     */
    private static Fragment shown(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    /**
     * Only valid for the web-backed tabs (task and community). Any other fragment fails the cast
     * with a ClassCastException.
     */
    private static WebView web(Fragment f) {
        return ((BaseAgentWebFragment) f).getAgentWeb().getWebCreator().getWebView();
    }

    /**
     * Calls updateTitle on the page's "android" JS interface with a two-entry status list,
     * inProgress then expired, just as the page script would. This makes the fragment build its
     * status tabs. waitFor is then given an always-true condition.
     */
    private static void title(WebView web) throws Exception {
        Object js = shadowOf(web).getJavascriptInterface("android");
        js.getClass().getMethod("updateTitle", String.class).invoke(js, "{\"title\":[{\"name\":\"进行中\","
                + "\"status\":\"inProgress\"},{\"name\":\"已结束\",\"status\":\"expired\"}]}");
        waitFor(() -> true);
    }

    /**
     * Advances the main looper's clock by one second and runs every task that falls due in that
     * time, so delayed UI posts fire before the test goes on.
     */
    private static void frame() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Idles first so that work posted by the previous step has run before the click lands.
     */
    private static void tap(View view) {
        frame();
        view.performClick();
    }

    /**
     * Only a key-down event is sent. The tests below show HomeActivity reacting to it alone, first
     * with a toast and then by finishing.
     */
    private static void back(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * A fresh DataManager is built on each call, so the expected values come from requests of the
     * test's own and not from the app's instance.
     */
    private static com.lornebex.qinghu.teacher.net.DataManager dm() {
        return new NetModule().provideDataManager();
    }

    /**
     * toBlocking().first() blocks until the observable's first emission and throws if it fails or
     * completes empty.
     */
    private static int unread() {
        return dm().getMessageNum().toBlocking().first().data.totalMsgNum;
    }

    private static List<BookShelfBean> shelf() {
        return dm().getBookShelfList().toBlocking().first().data.list;
    }

    private static ResponseUserProfile.Data me() {
        return dm().getUserProfile().toBlocking().first().data;
    }

    /**
     * Compares class names only. An intent with no explicit component, or a null intent, throws
     * here.
     */
    private static void is(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /**
     * Sets the component explicitly with the application context. The recorded intent then starts
     * cls even if it named its target some other way.
     */
    private static <A extends Activity> A start(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Takes the next recorded start, checks that it targets cls, and then builds and resumes that
     * activity by hand.
     */
    private static <A extends Activity> A open(Activity from, Class<A> cls) {
        Intent intent = nextStarted(from);
        is(cls, intent);
        return start(cls, intent);
    }

    /**
     * Used where the start comes after asynchronous work, such as payment results. Each poll idles
     * the looper for a second and then pops the next recorded start. The one-slot array carries
     * the intent out of the lambda, which cannot assign a local.
     */
    private static Intent later(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            frame();
            return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /**
     * root must be an Activity or a View; anything else fails the cast.
     */
    private static <T extends View> T view(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static String text(Object root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    private static void tap(Object root, int id) {
        tap(view(root, id));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The view that shows the text is often not clickable itself, so the loop climbs to the
     * nearest clickable ancestor, typically the row, and taps that.
     */
    private static void tapText(View root, String text) {
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        tap(view);
    }

    /**
     * A detached RecyclerView creates no rows until it is measured and laid out. A width of 1000
     * px and a height of up to 8000 px leave room for every row of the short test lists, so
     * getChildCount() equals the item count.
     */
    private static RecyclerView laidOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 8000);
        return (RecyclerView) list;
    }

    /** Picks entries of the last dialog as they load. */
    private static void pick(String... names) {
        // Names are picked in order, for example "江苏省", then "南京市", then "玄武区". The latest dialog
        // is fetched again on every poll because a pick can replace or refill the list. Alert
        // dialogs expose their own list view, while the place dialog uses lv_place. The `|| true`
        // makes a match count as done whether or not the click was handled.
        for (String name : names) {
            waitFor(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                ListView list = d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                        : d.findViewById(R.id.lv_place);
                for (int i = 0; i < list.getCount(); i++) {
                    if (name.equals(list.getItemAtPosition(i))) return list.performItemClick(null, i, i) || true;
                }
                return false;
            });
        }
        // An always-true wait after the last pick, before control returns to the test.
        waitFor(() -> true);
    }

    @Test
    public void shellTabsBadgeAndDoubleBack() {
        HomeActivity home = home(logInTeacher()).get();
        // The expected badge count is read from the server before the UI is checked, so both sides
        // see the same state.
        int unread = unread();
        TextView badge = view(home, R.id.tv_mine_message_num);
        waitFor(() -> badge.isShown() && badge.getText().toString().equals("" + unread));
        // Tabs and fragment classes are paired by index. The home page comes last, so the shell
        // ends on its default tab before the back presses.
        int[] tabs = {R.id.rb_bottom_bookshelf, R.id.rb_bottom_task, R.id.rb_bottom_community, R.id.rb_bottom_mine,
                R.id.rb_bottom_home_page};
        Class<?>[] fragments = {BookShelfFragment.class, TaskFragment.class, CommunityFragment.class,
                MineInfoFragment.class, HomePageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tap(home, tabs[i]);
            assertTrue(fragments[i].isInstance(shown(home)));
        }
        // The first back press only shows the exit toast. The second one, which follows at once,
        // finishes the activity.
        back(home);
        assertEquals("再按一次退出应用", toast());
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void pushTargetsAndTabByIndex() {
        Intent login = logInTeacher();
        // extMap carries a push payload as JSON. An Information target opens the web page for its
        // targetId as soon as the activity is set up.
        HomeActivity home = home(new Intent(login).putExtra("extMap",
                "{\"targetAction\":\"Information\",\"targetId\":\"info1\",\"messageStatus\":1}")).get();
        String news = nextStarted(home).getStringExtra("url");
        assertEquals(WebUrlManager.getInformationDetailUrl("info1"), news);
        assertTrue(news.contains("&identity=tea&")); // the teacher's page, as every other teacher page
        home = home(new Intent(login).putExtra("extMap", "{\"targetAction\":\"System_Account\"}")).get();
        is(MessageCenterActivity.class, nextStarted(home));
        // A target that is not handled starts nothing and leaves the home page tab shown. The
        // controller is kept so that later intents reach this same instance.
        ActivityController<HomeActivity> controller = home(new Intent(login).putExtra("extMap",
                "{\"targetAction\":\"Other\"}"));
        home = controller.get();
        waitFor(() -> true);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(shown(home) instanceof HomePageFragment);
        // The "show" extra selects a tab by index, and index 3 gives the community fragment.
        // to_bookshelf switches to the shelf.
        controller.newIntent(new Intent().putExtra("show", 3));
        assertTrue(shown(home) instanceof CommunityFragment);
        controller.newIntent(new Intent().putExtra("to_bookshelf", true));
        assertTrue(shown(home) instanceof BookShelfFragment);
    }

    @Test
    public void bookshelfSelectDeleteDone() {
        Intent login = logInTeacher();
        int[] added = {0};
        // Puts two known books on the server shelf before the UI opens. The one-slot counter is
        // incremented from the callbacks, and any error fails the test.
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
        tap(home, R.id.rb_bottom_bookshelf);
        View shelf = shown(home).getView();
        RecyclerView list = shelf.findViewById(R.id.recycler_view);
        // The shelf may hold more books than these two, so the row count is compared with the
        // server's list size.
        waitFor(() -> list.getChildCount() == shelf().size());
        tap(shelf, R.id.tv_bookshelf_edit);
        View bar = home.findViewById(R.id.ll_bookshelf_del_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        tap(home, R.id.ll_bookshelf_delete);
        assertEquals("请选择要删除的书籍", toast());
        // Select-all marks every row and changes its label. Tapping the first row then deselects
        // it, so delete removes every book except that one.
        tap(home, R.id.ll_bookshelf_select_all);
        assertEquals("取消全选", text(home, R.id.tv_bookshelf_select_all));
        String kept = text(list.getChildAt(0), R.id.tv_book_name);
        tap(list.getChildAt(0));
        tap(home, R.id.ll_bookshelf_delete);
        frame();
        // After the delete exactly one row remains, the deselected one. The server copy is then
        // awaited to match.
        assertEquals(1, list.getChildCount());
        assertEquals(kept, text(list.getChildAt(0), R.id.tv_book_name));
        waitFor(() -> shelf().size() == 1);
        tap(home, R.id.ll_bookshelf_complete);
        assertEquals(View.GONE, bar.getVisibility());
        // Re-enters edit mode so that the next back press is checked. It leaves edit mode and
        // hides the bar instead of closing the activity.
        tap(shelf, R.id.tv_bookshelf_edit);
        back(home);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(home.isFinishing());
    }

    @Test
    public void communityTabsAndReloadOnEvents() throws Exception {
        HomeActivity home = home(logInTeacher()).get();
        tap(home, R.id.rb_bottom_community);
        WebView web = web(shown(home));
        assertEquals(WebUrlManager.getCommunityIndexUrl(), shadowOf(web).getLastLoadedUrl());
        // The title bridge call yields two radio tabs. Choosing the second one reloads the page
        // for the expired status.
        title(web);
        RadioGroup tabs = shown(home).getView().findViewById(R.id.rg_title_common_tabs);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertEquals(WebUrlManager.getCommunityIndexByTab("expired"), shadowOf(web).getLastLoadedUrl());
        // Events 104 and 105 each trigger one reload of the community page, so two reloads are
        // expected in total.
        for (int what : new int[]{104, 105}) {
            MessageEvent<Integer> event = new MessageEvent<>();
            event.what = what;
            EventBus.getDefault().post(event);
        }
        waitFor(() -> shadowOf(web).getReloadInvocations() == 2);
    }

    @Test
    public void taskTabWithStatusTabs() throws Exception {
        HomeActivity home = home(logInTeacher()).get();
        tap(home, R.id.rb_bottom_task);
        Fragment task = shown(home);
        WebView web = web(task);
        assertEquals(WebUrlManager.getTaskIndex(), shadowOf(web).getLastLoadedUrl());
        title(web);
        // The title update alone selects the first status, so the page is reloaded for inProgress
        // before any tap.
        assertEquals(WebUrlManager.getTaskIndexByTab("inProgress"), shadowOf(web).getLastLoadedUrl());
        RadioGroup tabs = task.getView().findViewById(R.id.rg_title_common_tabs);
        tabs.getChildAt(1).performClick();
        assertEquals(WebUrlManager.getTaskIndexByTab("expired"), shadowOf(web).getLastLoadedUrl());
        task.getView().findViewById(R.id.iv_task_add).performClick();
        // The target is matched by class-name suffix only.
        assertTrue(nextStarted(home).getComponent().getClassName().endsWith("TaskTypeChoiceActivity"));
    }

    @Test
    public void homePageLoadRefreshAndEntries() {
        Intent login = logInTeacher();
        // Offline during setup, so the home page's first load fails. Tapping the work card then
        // starts nothing until the reload succeeds.
        online(false);
        HomeActivity home = home(login).get();
        View page = shown(home).getView();
        tap(page, R.id.rl_good_work_content);
        assertNull(shadowOf(home).getNextStartedActivity());
        online(true);
        tapText(page, "重新加载");
        int[] ids = {R.id.ll_hot_books, R.id.ll_all_books, R.id.ll_audio_books, R.id.ll_brilliant_books,
                R.id.ll_video_courses};
        // Expected child counts for the five sections, in the same order as ids.
        int[] sizes = {2, 3, 1, 2, 2};
        int unread = unread();
        // each section, the message count and the page itself come by requests of their own
        waitFor(() -> text(page, R.id.tv_homepage_message_num).equals("" + unread)
                && text(page, R.id.tv_good_work_user).equals("李明"));
        for (int i = 0; i < ids.length; i++) {
            ViewGroup section = view(page, ids[i]);
            int size = sizes[i];
            waitFor(() -> section.getChildCount() == size);
        }
        // The first hot-book view is kept so that the refresh can be shown to rebuild the section:
        // same count, new child instance.
        ViewGroup hot = page.findViewById(R.id.ll_hot_books);
        View first = hot.getChildAt(0);
        ((SmartRefreshLayout) page.findViewById(R.id.refresh_layout)).autoRefresh();
        frame();
        waitFor(() -> hot.getChildCount() == sizes[0] && hot.getChildAt(0) != first);
        tap(hot.getChildAt(0));
        // After the refresh the first hot book is b1, and its tap opens that book's detail URL.
        assertEquals(WebUrlManager.getBookDetailUrl("b1"), nextStarted(home).getStringExtra("url"));
        tap(page, R.id.iv_homepage_message);
        is(MessageCenterActivity.class, nextStarted(home));
        tap(page, R.id.tv_search_layout);
        is(SearchActivity.class, nextStarted(home));
        tap(page, R.id.rl_good_work_content);
        assertEquals(WebUrlManager.getHomepageGoodWorkInfo("d1"), nextStarted(home).getStringExtra("url"));
    }

    @Test
    public void mineTabNativeAndOrders() {
        HomeActivity home = home(logInTeacher()).get();
        ResponseUserProfile.Data me = me();
        int unread = unread();
        // Offline only while the mine tab is first shown, so its load fails and the reload text
        // appears.
        online(false);
        tap(home, R.id.rb_bottom_mine);
        View mine = shown(home).getView();
        online(true);
        tapText(mine, "重新加载");
        waitFor(() -> text(mine, R.id.tv_mine_name).equals(me.userName)
                && text(mine, R.id.tv_mine_message_num).equals("" + unread)); // two requests
        assertEquals(me.schoolName, text(mine, R.id.tv_mine_school));
        tap(mine, R.id.fl_homepage_message_mine);
        is(MessageCenterActivity.class, nextStarted(home));
        tap(mine, R.id.ll_mine_info);
        is(ProfileActivity.class, nextStarted(home));
        tap(mine, R.id.ll_mine_order);
        OrderListActivity orders = open(home, OrderListActivity.class);
        List<ResponseOrderList.OrderBean> all = dm().getOrderList().toBlocking().first().data;
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        waitFor(() -> laidOut(list).getChildCount() == all.size());
        // The last order is checked against the last row. Name and price are concatenated, so a
        // split between the two views does not matter.
        ResponseOrderList.OrderBean order = all.get(all.size() - 1);
        View row = list.getChildAt(all.size() - 1);
        assertEquals(order.bookName + "¥" + order.totalSalePrice, text(row, R.id.tv_order_book_name)
                + text(row, R.id.tv_order_price));
        // payType 1 reads as WeChat Pay and any other value as Alipay.
        assertTrue(text(row, R.id.tv_order_info).startsWith("订单号：" + order.orderId + "\n"
                + (order.payType == 1 ? "微信支付" : "支付宝")));
    }

    @Test
    public void messageCentrePerTypeReadAndOpen() {
        HomeActivity home = home(logInTeacher()).get();
        int unread = unread();
        tap(home, R.id.iv_homepage_message);
        MessageCenterActivity centre = open(home, MessageCenterActivity.class);
        // One expected first-row title per message tab. The topic tab passes its id as
        // beCommentedId, the others pass a URL, and the system tab opens nothing.
        String[] titles = {"系统维护通知", "作业提交提醒", "话题有新回复", "阅读资讯"};
        String[] targets = {null, WebUrlManager.getTaskDetailUrl("task1", ""), "tp1",
                WebUrlManager.getInformationDetailUrl("info1")};
        for (int t = 0; t < titles.length; t++) {
            ((TabLayout) view(centre, R.id.tab_layout)).getTabAt(t).select();
            frame();
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which
            // lets the fragment of tab t be found.
            RecyclerView list = view(centre.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + t).getView(), R.id.recyclerView);
            // Opening each tab's first message marks it read, so the drop in unread count adds up.
            // After tab t the server's unread count is the start value minus t+1, e.g. minus 2
            // after the second tab.
            int read = t + 1;
            waitFor(() -> laidOut(list).getChildCount() > 0
                    && text(list.getChildAt(0), R.id.tv_message_title).equals(titles[read - 1]));
            View row = list.getChildAt(0);
            tap(row);
            if (t == 0) {
                assertNull(shadowOf(centre).getNextStartedActivity());
            } else {
                assertEquals(targets[t], nextStarted(centre).getStringExtra(t == 2 ? "beCommentedId" : "url"));
                assertEquals(View.GONE, row.findViewById(R.id.v_message_unread).getVisibility());
            }
            waitFor(() -> unread() == unread - read);
        }
    }

    @Test
    public void messageCentreWithoutMessages() {
        HomeActivity home = start(HomeActivity.class, logIn("lilaoshi", "qinghu2022")); // past the first-login page
        tap(home, R.id.iv_homepage_message);
        MessageCenterActivity centre = open(home, MessageCenterActivity.class);
        View page = centre.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        waitFor(() -> find(page, "暂无消息！") != null); // the server's empty page still has its paging
    }

    /** A one-colour PNG, as the camera or the crop screen writes it. */
    private static void png(File file, int color) throws Exception {
        BufferedImage image = new BufferedImage(150, 150, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 150; x++) for (int y = 0; y < 150; y++) image.setRGB(x, y, color);
        ImageIO.write(image, "png", file);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileAvatarSchoolAndClass() throws Exception {
        HomeActivity home = home(logInTeacher()).get();
        ResponseUserProfile.Data me = me();
        tap(home, R.id.rb_bottom_mine);
        tap(home, R.id.ll_mine_info);
        ProfileActivity profile = open(home, ProfileActivity.class);
        waitFor(() -> text(profile, R.id.tv_profile_name).equals(me.userName));
        // Each round holds the source button and the crop result colour. A colour of 0 means the
        // crop is cancelled. The rounds are: album then cancel, album then red, camera then blue.
        int[][] rounds = {{R.id.ll_album, 0}, {R.id.ll_album, 0xFFFF0000}, {R.id.ll_camera, 0xFF0000FF}};
        for (int[] round : rounds) {
            tap(profile, R.id.iv_avatar);
            ShadowDialog.getLatestDialog().findViewById(round[0]).performClick();
            // Only the camera request carries EXTRA_OUTPUT. The picture is written to that path in
            // the cache, whereas the album result returns a content Uri in the data instead.
            Intent ask = shadowOf(profile).getNextStartedActivityForResult().intent;
            Uri shot = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (shot != null) png(new File(profile.getExternalCacheDir(), shot.getLastPathSegment()), 0xFF00FF00);
            shadowOf(profile).receiveResult(ask, Activity.RESULT_OK,
                    shot != null ? null : new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
            // A cancelled crop must leave the server avatar URL unchanged.
            if (round[1] == 0) {
                shadowOf(profile).receiveResult(crop, Activity.RESULT_CANCELED, null);
                frame();
                assertEquals(me.avatarUrl, me().avatarUrl);
                continue;
            }
            Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("content", out.getScheme()); // a file Uri handed to the crop app throws on Android 7+
            png(new File(profile.getExternalCacheDir(), out.getLastPathSegment()), round[1]);
            shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
            ImageView shown = profile.findViewById(R.id.iv_avatar);
            // Pixel (50, 50) must equal the colour written to the crop output. This proves that
            // the cropped file, not the source photo, is shown.
            waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(50, 50) == round[1]);
        }
        assertEquals(me.schoolName, text(profile, R.id.tv_profile_school));
        tap(profile, R.id.ll_profile_class);
        SelectClassActivity grade = open(profile, SelectClassActivity.class);
        tap(grade, R.id.ll_select_grade);
        pick("五年级");
        tap(grade, R.id.ll_select_class);
        pick("3班");
        tap(grade, R.id.tv_title_right);
        waitFor(grade::isFinishing);
        // The profile is resumed by hand because nothing brings it back here. Its class text is
        // expected to be refreshed on resume.
        profile.onResume();
        waitFor(() -> text(profile, R.id.tv_profile_class).equals("五年级3班"));
        tap(profile, R.id.ll_profile_school);
        SelectSchoolActivity school = open(profile, SelectSchoolActivity.class);
        // Confirming before any school is chosen only shows a toast.
        tap(school, R.id.tv_title_right);
        assertEquals("请选择学校！", toast());
        tap(school, R.id.ll_select_place);
        pick("江苏省", "南京市", "玄武区");
        RecyclerView list = school.findViewById(R.id.recycler_view);
        waitFor(() -> find(laidOut(list), "玄武区梅园小学") != null);
        tapText(list, "玄武区梅园小学");
        tap(school, R.id.tv_title_right);
        waitFor(school::isFinishing);
        profile.onResume();
        waitFor(() -> text(profile, R.id.tv_profile_school).equals("玄武区梅园小学"));
        // Changing the school must keep the class chosen earlier.
        assertEquals("五年级3班", text(profile, R.id.tv_profile_class));
    }

    /**
     * Field order of the purchase form. The form, wrong and says arrays in buyPaperBook follow the
     * same order.
     */
    private static final int[] FORM = {R.id.et_buyer, R.id.et_phone, R.id.tv_place, R.id.et_address, R.id.et_email};

    /**
     * The place field is not editable. Its value is split on spaces into dialog picks, e.g. "浙江省
     * 杭州市 西湖区" becomes three picks. An empty value leaves the place unset.
     */
    private static void fill(Activity screen, int field, String value) {
        if (FORM[field] != R.id.tv_place) {
            ((EditText) screen.findViewById(FORM[field])).setText(value);
        } else if (!value.isEmpty()) {
            tap(screen, R.id.tv_place);
            pick(value.split(" "));
        }
    }

    /** Test code sets the payment stand-in paid or unpaid. */
    private static void paid(boolean paid) throws Exception {
        // sTestPaid is static, hence the null target for set().
        Field field = PaymentModel.class.getDeclaredField("sTestPaid");
        field.setAccessible(true);
        field.set(null, paid);
    }

    /** Calls a method of the book page's JS bridge as the page would. */
    private static void js(BookInfoActivity page, String name, Object... args) throws Exception {
        // Invokes every public method of the bridge with that name, inherited ones included. An
        // overload whose parameters do not fit args makes invoke throw.
        Object js = shadowOf(page.getAgentWeb().getWebCreator().getWebView()).getJavascriptInterface("android");
        for (Method method : js.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(js, args);
            }
        }
    }

    /** The page of the home page's n-th hot book, its bridge's method called. */
    private static BookInfoActivity bookPage(HomeActivity home, int n, String name, Object... args) throws Exception {
        // Waits until at least n+1 hot books are present, opens the n-th one's page, and calls the
        // named bridge method on it.
        ViewGroup hot = home.findViewById(R.id.ll_hot_books);
        waitFor(() -> hot.getChildCount() > n);
        tap(hot.getChildAt(n));
        BookInfoActivity page = open(home, BookInfoActivity.class);
        js(page, name, args);
        return page;
    }

    @Test
    public void buyPaperBook() throws Exception {
        Intent buy = nextStarted(bookPage(home(logInTeacher()).get(), 0, "buyPaperBook", "b1"));
        is(PaperBookBuyActivity.class, buy);
        String[] form = {"王老师", "13800000001", "浙江省 杭州市 西湖区", "青湖路8号", "wang@qinghu.cn"};
        String[] wrong = {"", "1380000", "", "", "wang@"};
        String[] says = {"请填写收货人", "请填写正确的手机号", "请选择所在地区", "请填写详细地址", "请填写正确的邮箱"};
        // Round 0 checks validation and ends in a failed payment. Round 1 expects the form to come
        // back filled and pays by WeChat. Round 2 expects the form empty and pays by Alipay. Each
        // round builds a new screen from the same intent.
        for (int round = 0; round < 3; round++) {
            ActivityController<PaperBookBuyActivity> ctl = Robolectric.buildActivity(PaperBookBuyActivity.class, buy);
            PaperBookBuyActivity screen = ctl.setup().get();
            for (int i = 0; i < FORM.length; i++) {
                assertEquals(round == 1 ? form[i] : "", text(screen, FORM[i]));
                // In round 0 each field in turn gets a bad value, and pay must name that field.
                // The field is then given its good value before the next one is tested.
                if (round == 0) {
                    fill(screen, i, wrong[i]);
                    tap(screen, R.id.btn_pay);
                    assertEquals(says[i], toast());
                }
                fill(screen, i, form[i]);
            }
            tap(screen, round == 1 ? R.id.rl_wechat_pay : R.id.rl_alipay);
            tap(screen, R.id.btn_pay);
            // The screen is paused and stopped, as when another app takes the foreground, before
            // the wait for the result screen's start.
            ctl.pause().stop();
            Intent done = later(screen);
            PayStateActivity result = start(PayStateActivity.class, done);
            if (round == 0) {
                assertEquals(View.VISIBLE, result.findViewById(R.id.ll_pay_fail).getVisibility());
                // Round 0 pays while unpaid, so the fail layout shows. Later rounds then succeed.
                paid(true);
                continue;
            }
            // The amount is taken from the server's copy of the order whose id the result intent
            // carries.
            String order = "书名：小王子\n金额：¥" + dm().getOrderInfo(done.getStringExtra("order_id")).toBlocking().first()
                    .data.totalSalePrice + "\n支付方式：" + (round == 1 ? "微信支付" : "支付宝") + "\n邮箱：wang@qinghu.cn";
            waitFor(() -> text(result, R.id.tv_order_info).startsWith(order));
        }
        paid(false);
    }

    @Test
    public void buyAnEBookOntoTheShelf() throws Exception {
        ActivityController<HomeActivity> home = home(logInTeacher());
        // The second book's bridge call with 2 runs while unpaid and shows the fail layout.
        // Calling again with 1 after paid(true) succeeds and reads as WeChat Pay.
        BookInfoActivity page = bookPage(home.get(), 1, "buyEBook", "b2", 2);
        PayStateEBookActivity unpaid = start(PayStateEBookActivity.class, later(page));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.ll_pay_fail).getVisibility());
        paid(true);
        js(page, "buyEBook", "b2", 1);
        PayStateEBookActivity bought = start(PayStateEBookActivity.class, later(page));
        paid(false);
        assertEquals("书名：草房子\n金额：¥12.0\n支付方式：微信支付", text(bought, R.id.tv_order_info));
        tap(bought, R.id.pay_success_goto_read);
        Intent shelf = later(bought);
        assertTrue(bought.isFinishing());
        // The shelf target is declared singleTask, so the intent is handed to the existing
        // HomeActivity with newIntent rather than starting a new one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                bought.getPackageManager().getActivityInfo(shelf.getComponent(), 0).launchMode);
        home.newIntent(shelf);
        RecyclerView list = shown(home.get()).getView().findViewById(R.id.recycler_view);
        // The bought book must now appear on the shelf tab.
        waitFor(() -> find(laidOut(list), "草房子") != null);
    }
}
