/*
 * Exercises the web-hosted screens under Robolectric: each test logs a teacher in, builds
 * HomeActivity on a tab, and reaches pages by tapping native items or by calling methods on the
 * WebView's "android" JavaScript interface through reflection, as page script would. Screens
 * started by those calls are taken from the shadow's queue of started intents and built from the
 * same intent, so extras, request codes and result codes can be checked and fed back with
 * receiveResult. Web effects are seen through ShadowWebView: last loaded URL, last evaluated
 * script, reload and go-back counts. Native forms for topics, replies, tasks, reviews and feedback
 * are judged by their toasts and by what StandInServer stores.
 */
package com.lornebex.qinghu.teacher.jobs;

import static com.lornebex.qinghu.teacher.R.id.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.qinghu.teacher.AppTestBase;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.community.*;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.AudioPlayActivity;
import com.lornebex.qinghu.teacher.presenter.activity.login.LoginActivity;
import com.lornebex.qinghu.teacher.presenter.activity.mine.*;
import com.lornebex.qinghu.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.qinghu.teacher.presenter.activity.task.*;
import com.lornebex.qinghu.teacher.presenter.activity.web.*;
import com.lornebex.qinghu.teacher.presenter.fragment.BaseAgentWebFragment;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.lornebex.qinghu.teacher.server.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Web screens and their JS bridge, tasks, community and feedback. */
public class WebJobsTest extends AppTestBase {

    private static HomeActivity home(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, logInTeacher()).setup().get();
        // Clicks the bottom tab, then idles so the tab's fragment is committed before tests look
        // it up.
        home.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static WebView tab(HomeActivity home, int index) {
        // Tab fragments are tagged "home_tab_" plus an index; tests use 2 for the task tab and 3
        // for the community tab.
        return ((BaseAgentWebFragment) home.getSupportFragmentManager().findFragmentByTag("home_tab_" + index))
                .getAgentWeb().getWebCreator().getWebView();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails at once when the intent targets a different screen, before an activity is built
        // from it.
        assertEquals(cls.getName(), name(intent));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static EasyWebActivity mine(HomeActivity home, int item) {
        home.findViewById(item).performClick();
        // Items on the mine tab start pages without a request code, so nextStarted is used; page
        // instead reads forResult because loadInActivity starts for a result.
        return open(EasyWebActivity.class, nextStarted(home));
    }

    private static EasyWebActivity page(HomeActivity home, int index, String url) {
        js(tab(home, index), "loadInActivity", url);
        return open(EasyWebActivity.class, forResult(home).intent);
    }

    private static IntentForResult forResult(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static String name(Intent started) {
        return started.getComponent().getClassName();
    }

    private static WebView web(Activity activity) {
        // The page's WebView is the first child added to container.
        return (WebView) ((ViewGroup) activity.findViewById(container)).getChildAt(0);
    }

    private static String url(Activity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    private static String lastJs(Activity activity) {
        return shadowOf(web(activity)).getLastEvaluatedJavascript();
    }

    private static void result(Activity activity, IntentForResult started, int code) {
        // No data intent is passed; callers only need the result code.
        shadowOf(activity).receiveResult(started.intent, code, null);
        ShadowLooper.idleMainLooper();
    }

    private static int reloads(WebView web) {
        return shadowOf(web).getReloadInvocations();
    }

    /** Calls that JS method of the page, as the page would. */
    private static void js(Object host, String name, Object... args) {
        // The host is either a WebView, as on the home tabs, or an activity whose container holds
        // one.
        Object bridge = shadowOf(host instanceof WebView ? (WebView) host : web((Activity) host)).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            // Methods are matched by name and argument count only; invoke unboxes Integer and
            // Boolean arguments into int and boolean parameters.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                } catch (ReflectiveOperationException e) {
                    // InvocationTargetException is a ReflectiveOperationException, so an exception
                    // thrown inside the bridge also fails the test here, with its cause.
                    throw new AssertionError(e);
                }
                // Idling runs whatever the method posted to the main looper before the caller
                // checks.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached when no method has that name and argument count, naming the missing call.
        throw new AssertionError(name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(View view) {
        // No click-guard wait happens here; callers that tap twice in a row call pastClickGuard
        // themselves, as pick does.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void submit(Activity activity) {
        tap(activity, btn_submit);
    }

    private static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void back(Activity activity) {
        // Back goes through onKeyDown so the activity's own choice between going back in the page
        // and finishing runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    private static void history(WebView web) {
        // Two entries give the WebView history to go back through; tests then check whether back
        // used it or finished the screen.
        shadowOf(web).pushEntryToHistory("a");
        shadowOf(web).pushEntryToHistory("b");
    }

    /** Taps the page's menu button (null: the page showed the menu), then that item; false if not shown. */
    private static boolean menu(Activity page, String title) {
        if (page != null) tap(page, ll_title_common_right);
        // The menu is a PopupWindow whose content view is the ListView; with a null page, the
        // popup must already be showing.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return true;
            }
        }
        return false;
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Sizes OR'd with the mode bits equal makeMeasureSpec: exactly 1000 wide and at most 4000
        // tall, so only rows that fit are laid out and counted.
        list.measure(1000 | View.MeasureSpec.EXACTLY, 4000 | View.MeasureSpec.AT_MOST);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void personalPages() {
        HomeActivity home = home(rb_bottom_mine);
        // Each mine page URL ends with its path, the token query, any page parameters and
        // identity=tea.
        String token = "?Authorization=" + UserConfig.getCurrentUser().token;
        assertTrue(url(mine(home, ll_mine_collection)).endsWith("/collect.html" + token + "&identity=tea"));
        assertTrue(url(mine(home, ll_mine_read_analysis))
                .endsWith("/analysisIndex.html" + token + "&tea_page=myPage&identity=tea"));
        EasyWebActivity set = mine(home, ll_mine_set);
        assertTrue(url(set).endsWith("/install.html" + token + "&identity=tea"));
        js(set, "updateTitle", "{\"title\":[{\"name\":\"设置\"}],\"left_img\":\"return\"}");
        // With left_img set to return, back must finish the screen even though the WebView has
        // history.
        history(web(set));
        back(set);
        assertTrue(set.isFinishing());
    }

    @Test
    public void easyWebScreen() {
        EasyWebActivity page = mine(home(rb_bottom_mine), ll_mine_collection);
        // right_txt makes the right title button show, and tapping it runs javascript:submit() in
        // the page.
        js(page, "updateTitle", "{\"title\":[{\"name\":\"我的收藏\"}],\"right_img\":\"search\",\"right_txt\":\"编辑\"}");
        assertEquals("我的收藏", text(page, tv_title_common_center));
        tap(page, ll_title_common_right);
        assertEquals("javascript:submit()", lastJs(page));
        // An empty title string hides the whole title bar.
        js(page, "updateTitle", "");
        assertEquals(View.GONE, page.findViewById(rl_title).getVisibility());
        js(page, "setTitleByValue", "收藏夹", null, "返回", null, null);
        assertEquals("收藏夹", text(page, tv_title_common_center));

        String url = url(page);
        // The child page is started for a result, so its result code can be sent back to the
        // parent.
        js(page, "loadInActivity", url + "&folder=2");
        IntentForResult started = forResult(page);
        EasyWebActivity child = open(EasyWebActivity.class, started.intent);
        // After enableRefreshLastWeb, the child's back sets result code 104.
        js(child, "enableRefreshLastWeb");
        js(child, "back");
        assertEquals(104, shadowOf(child).getResultCode());
        result(page, started, 104);
        // Result 104 makes the parent re-run initData() in the page.
        assertEquals("javascript:initData()", lastJs(page));
        // The parent is given a finished load first; result 103 then loads the URL with &tab=1 and
        // clears history.
        shadowOf(web(page)).performSuccessfulPageLoadClientCallbacks();
        result(page, started, 103);
        assertEquals(url + "&tab=1", url(page));
        assertTrue(shadowOf(web(page)).wasClearHistoryCalled());

        js(page, "goBookInfo", "b2");
        started = forResult(page);
        assertEquals(BookInfoActivity.class.getName(), name(started.intent));
        // The book screen is started for a result and told to answer with 104; its url carries
        // bookId=b2.
        assertEquals(104, started.intent.getIntExtra("resultCode", 0));
        assertTrue(started.intent.getStringExtra("url").contains("bookId=b2&"));
        js(page, "goWebActivity", url + "&x=1", "#ff0000");
        assertEquals(url + "&x=1", url(open(EasyWebActivity.class, shadowOf(page).getNextStartedActivity())));
        history(web(page));
        // With history, the left title button goes back in the page instead of finishing.
        tap(page, ll_title_common_left);
        assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Result 101 from the book screen finishes the page.
        result(page, started, 101);
        assertTrue(page.isFinishing());
    }

    @Test
    public void singleWebPage() {
        HomeActivity home = home(rb_bottom_home_page);
        ViewGroup videos = home.findViewById(ll_video_courses);
        // The video courses load after the tab is shown, so the test waits for both rows.
        waitFor(() -> videos.getChildCount() == 2);
        videos.getChildAt(1).performClick();
        SingleWebActivity page = open(SingleWebActivity.class, nextStarted(home));
        assertTrue(url(page).endsWith("/web/video/v2.html"));
        WebView web = web(page);
        // A connect error makes the state view show its error layout, the last child, whose second
        // child is the retry button.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "", url(page));
        ViewGroup states = page.findViewById(state_view);
        View retry = ((ViewGroup) states.getChildAt(states.getChildCount() - 1)).getChildAt(1);
        tap(retry);
        assertEquals(1, reloads(web));
        history(web);
        // Back with history goes back in the page; only the title back button finishes it.
        back(page);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        tap(page, iv_title_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageOpensScreens() {
        HomeActivity home = home(rb_bottom_task);
        Object[][] calls = { // method, arguments, screen, request code, the extras holding the arguments
                {"search", 2, "s.html", SearchActivity.class, -1, "type path"},
                {"transToFeedBackActitity", FeedBackActivity.class, 201, ""},
                {"transToCommunityTopicActivity", "cm301", true, CommunityTopicActivity.class, 201, "communityId isShowIcon"},
                {"transToCommunityTopicActivity", "cm302", false, 1, CommunityTopicActivity.class, 201,
                        "communityId isShowIcon type"},
                {"transToTopicTalkActivity", "tp1", TopicTalkActivity.class, 201, "beCommentedId"},
                {"transToTopicTalkActivity", "tk1", 2, TopicTalkActivity.class, 201, "beCommentedId type"},
                {"toBookDetialInfo", "b1", BookInfoActivity.class, -1, ""},
                {"toOrderListActivity", OrderListActivity.class, -1, ""},
                {"loadInActivity", "a.html", EasyWebActivity.class, 201, "url"},
                {"loadInActivityNew", "b.html", EasyWebActivity.class, -1, "url type=1"},
                {"transToMessageCenterActivity", MessageCenterActivity.class, -1, ""},
                {"transAnswerDetailActivity", "b2", "1", "s3021", TaskAnswerDetailActivity.class, -1,
                        "bookInfoId searchType studentId"},
                {"toAudioBookInfo", "a1", AudioPlayActivity.class, -1, "audioBookId"},
                {"transToTaskCommentActivity", "好", "A", "hw2", true, TaskReviewActivity.class, 201, "comment grade id isEdit"},
                {"skip", HomeActivity.class, -1, "show=0"},
                {"transToProfileActivity", ProfileActivity.class, -1, "from=first_login"},
        };
        // "back" on the task tab finishes home, but the tab's WebView still answers the later
        // calls.
        js(tab(home, 2), "back");
        assertTrue(home.isFinishing());
        for (Object[] call : calls) {
            int n = 1;
            while (!(call[n] instanceof Class)) n++;
            js(tab(home, 2), (String) call[0], Arrays.copyOfRange(call, 1, n));
            IntentForResult next = forResult(home);
            assertEquals(((Class<?>) call[n]).getName(), name(next.intent));
            // A request code of -1 is what the shadow reports for a plain startActivity; 201 marks
            // a start for a result.
            assertEquals(call[n + 1], next.requestCode);
            // Keys pair by position with the arguments, so "type path" for search(2, "s.html")
            // checks extras type "2" and path "s.html"; an empty key string makes split give one
            // empty key, which stops the loop.
            String[] keys = call[n + 2].toString().split(" ");
            for (int i = 0; i < keys.length && !keys[i].isEmpty(); i++) {
                // A key "name=value" gives a fixed value: "type=1" plus "=b.html" splits into
                // type, 1, b.html, so extra type must be "1".
                String[] key = (keys[i] + "=" + call[i + 1]).split("=");
                // Extras are compared as text through String.valueOf, so int and boolean arguments
                // match their string forms.
                assertEquals(keys[i], key[1], String.valueOf(next.intent.getExtras().get(key[0])));
            }
        }
    }

    @Test
    public void pageViewMethods() {
        HomeActivity home = home(rb_bottom_mine);
        TextView name = home.findViewById(tv_mine_name);
        // The mine tab fills the name after loading, so the test waits for it before clearing it.
        waitFor(() -> name.length() > 0);
        tap(home, rb_bottom_task);
        WebView web = tab(home, 2);
        js(web, "refreshTaskIndex");
        assertEquals(1, reloads(web));
        name.setText("");
        js(web, "refreshMineIndex");
        waitFor(() -> name.length() > 0);
        int[] layouts = {0};
        // Counting global layouts shows refreshWebLayout triggers exactly one.
        web.getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[0]++);
        js(web, "refreshWebLayout");
        assertEquals(1, layouts[0]);
        js(web, "reLogin");
        toast("您的账号已经退出，请重新登录");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        js(web, "exitLogin");
        assertEquals(LoginActivity.class.getName(), name(nextStarted(home)));
        assertTrue(home.isFinishing());
    }

    @Test
    public void topicMenu() {
        HomeActivity home = home(rb_bottom_community);
        // The tab's reload count is taken first, since only the changes are checked.
        int reloads = reloads(tab(home, 3));
        EasyWebActivity page = page(home, 3, "web/topic.html?topicId=tp1");
        // The three flags decide the menu: here no delete but pin, while with true, false, false
        // delete shows and pin does not.
        js(page, "setTopicDataBeforeTitle", "tp1", "读后感", false, true, true);
        assertFalse(menu(null, "删除"));
        assertTrue(menu(null, "置顶"));
        // Pinning reloads both the topic page and the community tab once.
        waitFor(() -> reloads(web(page)) == 1);
        assertEquals(reloads + 1, reloads(tab(home, 3)));
        // After enableRefresh, the next action runs refreshpage() in the page instead of a reload.
        js(page, "enableRefresh");
        js(page, "setTopicDataBeforeTitle", "tp1", "读后感", false, true, true);
        assertTrue(menu(null, "加精"));
        waitFor(() -> "javascript:refreshpage()".equals(lastJs(page)));
        js(page, "setTopicDataBeforeTitle", "tp9", "无", true, false, false);
        assertTrue(menu(null, "删除"));
        // Deleting an unknown topic only shows a toast.
        toast("话题不存在");
        js(page, "setTopicDataBeforeTitle", "tp2", "童话", true, false, false);
        assertFalse(menu(null, "置顶"));
        assertTrue(menu(null, "删除"));
        // Deleting tp2 finishes the page with 102, and by then the tab has reloaded three times in
        // all.
        waitFor(page::isFinishing);
        assertEquals(102, shadowOf(page).getResultCode());
        assertEquals(reloads + 3, reloads(tab(home, 3)));
    }

    /** Picks pictures in the album; answers how many the grid shows. */
    private static int pick(CommunityTopicActivity screen, String... names) {
        // pick is called twice in a row, so the click guard must pass before each album tap.
        pastClickGuard();
        tap(screen, ll_album);
        Intent data = new Intent();
        for (String name : names) {
            Uri uri = Uri.parse("content://media/" + name);
            // Each Uri gets a nine-byte stream so the screen can read the picture.
            shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(new byte[9]));
            // The first Uri creates the ClipData and the rest are added, which is how a
            // multi-select result arrives.
            if (data.getClipData() == null) data.setClipData(ClipData.newRawUri(name, uri));
            else data.getClipData().addItem(new ClipData.Item(uri));
        }
        shadowOf(screen).receiveResult(forResult(screen).intent, Activity.RESULT_OK, data);
        return list(screen, rv_pictures).getChildCount();
    }

    @Test
    public void communityTopic() throws IOException {
        HomeActivity home = home(rb_bottom_community);
        js(tab(home, 3), "transToCommunityTopicActivity", "cm301", true, 1);
        CommunityTopicActivity screen = open(CommunityTopicActivity.class, forResult(home).intent);
        tap(screen, tv_title_right);
        toast("请输入话题内容");
        assertEquals(2, pick(screen, "p1", "p2"));
        // Two and then two more show only three, and the picker hides at that count.
        assertEquals(3, pick(screen, "p3", "p4"));
        assertEquals(View.GONE, screen.findViewById(select_pic_layout).getVisibility());
        // Deleting one leaves two rows and shows the picker again.
        tap(list(screen, rv_pictures).getChildAt(0).findViewById(iv_del));
        assertEquals(2, list(screen, rv_pictures).getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(select_pic_layout).getVisibility());
        pastClickGuard();
        tap(screen, ll_camera);
        IntentForResult camera = forResult(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] taken = "the camera's photo".getBytes(StandardCharsets.UTF_8);
        // The file is written in the external cache dir under the Uri's last path segment, where
        // the screen expects the photo.
        try (OutputStream out = new FileOutputStream(new File(screen.getExternalCacheDir(), photo.getLastPathSegment()))) {
            out.write(taken); // the camera writes its photo into the file behind the Uri
        }
        result(screen, camera, Activity.RESULT_OK);
        assertEquals(3, list(screen, rv_pictures).getChildCount());
        type(screen, et_topic_content, "春天读什么书？");
        tap(screen, tv_title_right);
        toast("发布成功");
        assertEquals(102, shadowOf(screen).getResultCode());
        List<String> published = StandInServer.getTopicPictures("春天读什么书？");
        assertEquals(3, published.size());
        // The third published picture must hold exactly the bytes the camera wrote.
        try (InputStream in = new URL(published.get(2)).openStream()) {
            assertArrayEquals(taken, in.readAllBytes());
        }
    }

    private static Dialog reply(TopicTalkActivity talk, View tapped, String to) {
        tap(tapped);
        // The reply box is a DialogFragment tagged "reply", and its dialog holds the fields.
        Dialog dialog = ((DialogFragment) talk.getSupportFragmentManager().findFragmentByTag("reply")).getDialog();
        assertEquals(to, ((TextView) dialog.findViewById(tv_reply_object_content)).getText().toString());
        return dialog;
    }

    private static String talk(TopicTalkActivity talk, int position, int id) {
        return ((TextView) list(talk, recycler_view).getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void topicTalk() {
        HomeActivity home = home(rb_bottom_community);
        js(tab(home, 3), "transToTopicTalkActivity", "tp1");
        TopicTalkActivity talk = open(TopicTalkActivity.class, forResult(home).intent);
        // The talk list starts with two rows.
        waitFor(() -> list(talk, recycler_view).getChildCount() == 2);
        Dialog dialog = reply(talk, talk.findViewById(tv_reply_bar), "回复 王老师");
        EditText box = dialog.findViewById(et_reply_content);
        tap(dialog.findViewById(tv_reply));
        toast("(・∀・*)回复内容不可为空哦~");
        // The box drops the escaped character pair, so only the text around it remains.
        box.setText("好书\uD83D\uDE00推荐");
        assertEquals("好书推荐", box.getText().toString());
        tap(dialog.findViewById(tv_reply));
        toast("回复成功");
        waitFor(() -> list(talk, recycler_view).getChildCount() == 3);
        assertEquals("好书推荐", talk(talk, 2, tv_talk_content));
        // Replying sets result 102 for the screen that opened the talk.
        assertEquals(102, shadowOf(talk).getResultCode());
        // Tapping the first row addresses the reply to that row's author, and the new row names
        // both people.
        dialog = reply(talk, list(talk, recycler_view).getChildAt(0), "回复 张小雨");
        ((EditText) dialog.findViewById(et_reply_content)).setText("说说看");
        tap(dialog.findViewById(tv_reply));
        waitFor(() -> list(talk, recycler_view).getChildCount() == 4);
        assertEquals("王老师 回复 张小雨", talk(talk, 3, tv_talk_user));
    }

    @Test
    public void createTask() {
        HomeActivity home = home(rb_bottom_task);
        tap(home, iv_task_add);
        TaskTypeChoiceActivity choice = open(TaskTypeChoiceActivity.class, nextStarted(home));
        tap(choice, tv_type_read);
        // The read type goes straight to its own form; the challenge type is followed further.
        assertEquals(ReleaseReadTaskActivity.class.getName(), name(nextStarted(choice)));
        tap(home, iv_task_add);
        choice = open(TaskTypeChoiceActivity.class, nextStarted(home));
        tap(choice, tv_type_challenge);
        ReleaseChallengeTaskActivity form = open(ReleaseChallengeTaskActivity.class, nextStarted(choice));
        submit(form);
        toast("请输入任务名称");
        type(form, et_task_name, "《小王子》挑战");
        submit(form);
        // The name is checked before the book.
        toast("请选择任务书籍");
        tap(form, tv_task_book);
        SearchActivity search = open(SearchActivity.class, nextStarted(form));
        type(search, et_search, "小王子");
        tap(search, tv_title_search);
        // Searching opens a book list, and tapping its single row fills the form's book field.
        SearchTaskBookActivity books = open(SearchTaskBookActivity.class, nextStarted(search));
        waitFor(() -> list(books, recycler_view).getChildCount() == 1);
        tap(list(books, recycler_view).getChildAt(0));
        assertEquals("小王子", text(form, tv_task_book));
        type(form, et_task_constraints, "三天内完成");
        submit(form);
        toast("发布成功");
        // Publishing reloads the task tab once.
        assertEquals(1, reloads(tab(home, 2)));
    }

    @Test
    public void taskPage() {
        HomeActivity home = home(rb_bottom_task);
        String nav = "{\"title\":[{\"name\":\"任务详情\"}],\"right_img\":\"task_nav\"}";
        // The right_img task_nav gives the menu with share, edit and delete items.
        EasyWebActivity page = page(home, 2, WebUrlManager.getTaskDetailUrl("task2", "b2") + "&ifReaction=1");
        js(page, "updateTitle", nav);
        menu(page, "分享");
        toast("分享");
        menu(page, "编辑");
        IntentForResult edit = forResult(page);
        // Editing starts the form for result 201.
        assertEquals(201, edit.requestCode);
        ReleaseReadWriteTaskActivity form = open(ReleaseReadWriteTaskActivity.class, edit.intent);
        // The form loads the task's current name, so the test waits for it before typing.
        waitFor(() -> "《草房子》读写任务".equals(text(form, et_task_name)));
        type(form, et_task_name, "《草房子》读写任务（二）");
        submit(form);
        toast("修改成功");
        // Passing the form's result back reloads the page and the task tab once each.
        result(page, edit, shadowOf(form).getResultCode());
        assertEquals(1, reloads(web(page)));
        assertEquals(1, reloads(tab(home, 2)));

        EasyWebActivity other = page(home, 2, WebUrlManager.getTaskDetailUrl("task4", "b3") + "&ifReaction=2");
        js(other, "updateTitle", nav);
        menu(other, "编辑");
        edit = forResult(other);
        // Cancel first leaves the task alone; confirm then deletes it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            menu(other, "删除");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        }
        toast("删除成功");
        assertTrue(other.isFinishing());
        assertEquals(2, reloads(tab(home, 2)));
        // The edit intent taken before the delete now opens a form for a task that no longer
        // exists.
        open(ReleaseChallengeTaskActivity.class, edit.intent);
        toast("任务不存在");
    }

    @Test
    public void reviewHomework() {
        HomeActivity home = home(rb_bottom_task);
        EasyWebActivity page = page(home, 2, WebUrlManager.getTaskDetailUrl("task2", "b2"));
        // The arguments are comment, grade, homework id and whether it is an edit; the form shows
        // the comment already filled.
        js(page, "transToTaskCommentActivity", "写得很真切。", "A", "hw2", true);
        IntentForResult started = forResult(page);
        TaskReviewActivity review = open(TaskReviewActivity.class, started.intent);
        assertEquals("写得很真切。", text(review, et_review_comment));
        type(review, et_review_grade, "");
        submit(review);
        toast("请输入评分");
        type(review, et_review_grade, "A+");
        submit(review);
        toast("点评成功");
        // Passing the review's result back reloads the page once.
        result(page, started, shadowOf(review).getResultCode());
        assertEquals(1, reloads(web(page)));
        js(page, "transToTaskCommentActivity", "", "", "hw9", false);
        TaskReviewActivity none = open(TaskReviewActivity.class, forResult(page).intent);
        type(none, et_review_comment, "很好");
        type(none, et_review_grade, "B");
        submit(none);
        // An unknown homework fails on submit and the form stays open.
        toast("作业不存在");
        assertFalse(none.isFinishing());
    }

    @Test
    public void answerDetail() {
        EasyWebActivity page = page(home(rb_bottom_task), 2, WebUrlManager.getTaskDetailUrl("task1", "b1"));
        // Each row holds bookInfoId, searchType, studentId, the expected page, taskId and
        // dynamicId; searchType 0 opens the reader page and 1 the homework page.
        String[][] cases = {{"b1", "0", "s3011", "tea_stuReaderdetail.html?", "task1", "hw1"},
                {"b2", "1", "s3021", "tea_stuHomeworkDetail.html?", "task2", "hw2"}};
        for (String[] c : cases) {
            js(page, "transAnswerDetailActivity", c[0], c[1], c[2]);
            TaskAnswerDetailActivity detail = open(TaskAnswerDetailActivity.class, nextStarted(page));
            waitFor(() -> url(detail).contains(c[3]));
            assertTrue(url(detail).contains("&taskId=" + c[4] + "&bookInfoId=" + c[0] + "&userId=" + c[2]
                    + "&dynamicId=" + c[5] + "&"));
        }
        // A student with nothing submitted gets a toast and the screen finishes.
        js(page, "transAnswerDetailActivity", "b2", "1", "s3022");
        TaskAnswerDetailActivity none = open(TaskAnswerDetailActivity.class, nextStarted(page));
        toast("该学生还没有提交");
        assertTrue(none.isFinishing());
    }

    @Test
    public void feedback() {
        EasyWebActivity set = mine(home(rb_bottom_mine), ll_mine_set);
        js(set, "transToFeedBackActitity");
        FeedBackActivity form = open(FeedBackActivity.class, forResult(set).intent);
        // Spaces alone count as empty content.
        type(form, et_feedback_content, "  ");
        submit(form);
        toast("请输入反馈内容");
        type(form, et_feedback_content, "希望能按年级筛选图书");
        type(form, et_feedback_contact, "13800000001");
        submit(form);
        toast("提交成功，感谢您的反馈");
        // A successful submit finishes the form.
        assertTrue(form.isFinishing());
    }
}
