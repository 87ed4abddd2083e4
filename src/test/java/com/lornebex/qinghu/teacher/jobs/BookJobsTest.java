/*
 * Drives the app under Robolectric through search, task-book choice, audio playback, book details,
 * reading a shelf book and a video guide, starting in most tests from a logged-in home screen.
 * Each test checks the lists, toasts, dialogs and loaded URLs that follow. Static helpers lay out
 * RecyclerViews so their view holders exist, walk view trees to find a shown WebView or count
 * shown texts, and call a page's JavaScript bridge by reflection. Asynchronous results are awaited
 * with the base class's waitFor, and later steps in a test rely on state left by earlier ones,
 * such as AudioService's current chapter or a downloaded book file.
 */
package com.lornebex.qinghu.teacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import cn.jzvd.Jzvd;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.qinghu.teacher.AppTestBase;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.player.audio.AudioService;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.AudioPlayActivity;
import com.lornebex.qinghu.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.qinghu.teacher.presenter.activity.search.SearchResultByWebActivity;
import com.lornebex.qinghu.teacher.presenter.activity.task.ReleaseReadTaskActivity;
import com.lornebex.qinghu.teacher.presenter.activity.task.SearchTaskBookActivity;

import com.lornebex.qinghu.teacher.consts.PathConfig;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.CompanyReadListActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.CompanyReadPreviewActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.qinghu.teacher.presenter.fragment.BookShelfFragment;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.sxreader.media.CommonVideoPlayer;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * Search, book and audio jobs, from the app's start against the server stand-in.
 */
public class BookJobsTest extends AppTestBase {

    /**
     * Builds HomeActivity from the intent that logInTeacher returns; setup() runs it through
     * create, start and resume, so the screen is live and visible when the test gets it.
     */
    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class, logInTeacher()).setup().get();
    }

    /** A user's tap, a moment after the last one. */
    private static void tap(View view) {
        // Running the main looper a second first handles posted work and moves the clock, so two
        // taps in a row are never at the same instant.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /**
     * Measures at exactly 1000 px wide and at most 4000 px high, then lays out; the RecyclerView
     * binds view holders only during layout, so this is called again on every lookup to pick up
     * items that arrived since.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static View item(View root, int listId, int position) {
        // The position must be bound within the 4000 px layout; otherwise
        // findViewHolderForAdapterPosition gives null and reading itemView throws a
        // NullPointerException.
        return list(root, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search: the view passed in is returned if it is a WebView whether or not it is
     * shown, but a child is returned only when shown, so the visible page wins over hidden ones.
     */
    private static WebView web(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView web = web(((ViewGroup) view).getChildAt(i));
                if (web != null && web.isShown()) return web;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        return shown(view, text) > 0;
    }

    /** How many of the shown texts are this text. */
    private static int shown(View view, String text) {
        // Counts this view only if it is a shown TextView, EditText included, whose text matches
        // exactly; isShown also needs every ancestor visible. For example, a title shown both in a
        // toolbar and in a sheet gives 2.
        int n = view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += shown(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    /** Calls a method of the screen's JS bridge as its page would. */
    private static void js(Activity activity, String name, Object... args) throws Exception {
        // Takes the object registered on the shown WebView under the name "android", as recorded
        // by the shadow; this throws if no WebView is shown.
        Object bridge = shadowOf(web(activity.getWindow().getDecorView())).getJavascriptInterface("android");
        // Matches on name and argument count only, so among overloads with the same count the
        // first one getMethods lists is called; boxed arguments such as Integer are unboxed by
        // invoke.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                method.invoke(bridge, args);
                return;
            }
        }
        // No match means the page calls a method the bridge lacks, so the test fails with that
        // name.
        throw new AssertionError(name);
    }

    @Test
    public void searchTheBookStore() {
        HomeActivity home = home();
        home.findViewById(R.id.tv_search_layout).performClick();
        // The search screen is built here from its intent, rather than through next, to keep its
        // controller for the pause and resume steps below.
        Intent intent = nextStarted(home);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity search = controller.get();
        View root = search.getWindow().getDecorView();
        // The hot-search list loads two entries, and the first one's text is checked.
        waitFor(() -> list(root, R.id.rv_hot).getAdapter().getItemCount() == 2);
        assertEquals("小王子", text(item(root, R.id.rv_hot, 0), R.id.tv_search_text));
        EditText field = search.findViewById(R.id.et_search);
        // Searching with an empty field only shows a toast.
        search.findViewById(R.id.tv_title_search).performClick();
        assertEquals("请输入书名或作者", ShadowToast.getTextOfLatestToast());

        // Typing alone, without submitting, fills the suggestion list: one match here and none for
        // an unknown title.
        field.setText("曹");
        waitFor(() -> list(root, R.id.recycler_view).getAdapter().getItemCount() == 1);
        assertEquals("草房子", text(item(root, R.id.recycler_view, 0), R.id.tv_book_name));
        field.setText("没有这本书");
        waitFor(() -> list(root, R.id.recycler_view).getAdapter().getItemCount() == 0);
        field.setText("");
        // An emptied field hides the whole result area.
        assertEquals(View.GONE, search.findViewById(R.id.fl_search_result).getVisibility());

        field.setText("草");
        // The IME search action submits the query, which is what puts it into the history shown
        // later.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list(root, R.id.recycler_view).getAdapter().getItemCount() == 2);
        item(root, R.id.recycler_view, 1).performClick();
        Intent detail = nextStarted(search);
        assertEquals(BookInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The trailing & keeps bookId=b3 from also matching ids such as b30.
        assertTrue(detail.getStringExtra("url").contains("bookId=b3&"));

        // History is read on resume, so pausing and resuming makes the saved query appear.
        controller.pause().resume();
        waitFor(() -> list(root, R.id.rv_history).getAdapter().getItemCount() == 1);
        field.setText("");
        // Tapping a history entry puts its text back into the field and runs the search again.
        item(root, R.id.rv_history, 0).performClick();
        assertEquals("草", field.getText().toString());
        waitFor(() -> list(root, R.id.recycler_view).getAdapter().getItemCount() == 2);
        search.findViewById(R.id.tv_clear_history).performClick();
        // Clearing empties the stored history, and the next resume shows it as empty and hides its
        // section.
        controller.pause().resume();
        waitFor(() -> list(root, R.id.rv_history).getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void searchTypesTwoToFourShowAWebPage() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.rb_bottom_community).performClick();
        // The community tab shows its page in a WebView, and the bridge can only be reached once
        // that view is shown.
        waitFor(() -> web(home.getWindow().getDecorView()) != null);
        // Search type 3 with a page path opens the search screen in web mode, where the hint and
        // the empty-query toast share one text.
        js(home, "search", 3, "/V1.0/community/search.html");
        SearchActivity search = next(home, SearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        assertEquals("请输入搜索内容", field.getHint().toString());
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        field.setText("读书 会");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultByWebActivity result = next(search, SearchResultByWebActivity.class);
        assertTrue(search.isFinishing());
        String url = shadowOf(web(result.getWindow().getDecorView())).getLastLoadedUrl();
        // The typed text arrives percent-encoded, with its space as %20, followed by type=3,
        // from=1 and an Authorization parameter; the search screen finishes once the result page
        // starts.
        assertTrue(url.contains("/V1.0/community/search.html?search=%E8%AF%BB%E4%B9%A6%20%E4%BC%9A&type=3&from=1&Authorization="));
    }

    @Test
    public void searchAndAddATaskBook() {
        // Called for its login side effect, since the release screen is built without any intent.
        logInTeacher();
        ReleaseReadTaskActivity release = Robolectric.buildActivity(ReleaseReadTaskActivity.class).setup().get();
        tap(release.findViewById(R.id.tv_task_book));
        SearchActivity search = next(release, SearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        // tap rather than performClick, because the same title-search button is pressed several
        // times in this test.
        tap(search.findViewById(R.id.tv_title_search));
        assertEquals("请输入任务书名", ShadowToast.getTextOfLatestToast());
        field.setText("没有这本书");
        tap(search.findViewById(R.id.tv_title_search));
        // An unknown title still opens the book-choice screen, which then shows its no-result
        // text.
        SearchTaskBookActivity none = next(search, SearchTaskBookActivity.class);
        waitFor(() -> shows(none.getWindow().getDecorView(), "没有找到相关书籍"));
        field.setText("草");
        tap(search.findViewById(R.id.tv_title_search));
        Intent books = nextStarted(search);
        // Built from the intent so that its result code can be read after the choice.
        SearchTaskBookActivity choose = Robolectric.buildActivity(SearchTaskBookActivity.class, books).setup().get();
        View root = choose.getWindow().getDecorView();
        waitFor(() -> list(root, R.id.recycler_view).getAdapter().getItemCount() == 2);
        item(root, R.id.recycler_view, 1).performClick();
        assertEquals("已选择《稻草人》", ShadowToast.getTextOfLatestToast());
        // Choosing a book sets result code 101 and a toast naming it; the search screen finishes
        // and the release screen shows the chosen title.
        assertEquals(101, shadowOf(choose).getResultCode());
        assertTrue(search.isFinishing());
        assertEquals("稻草人", text(release.getWindow().getDecorView(), R.id.tv_task_book));
    }

    @Test
    public void listenToAnAudioBook() {
        // Every media source reports a duration of 60000 ms and no preparation delay, so playback
        // can start under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        HomeActivity home = home();
        ViewGroup audioBooks = home.findViewById(R.id.ll_audio_books);
        waitFor(() -> audioBooks.getChildCount() == 1);
        audioBooks.getChildAt(0).performClick();
        AudioPlayActivity player = next(home, AudioPlayActivity.class);
        TextView chapter = player.findViewById(R.id.tv_chapter_name);
        // The first chapter's name appears once the book's chapters have loaded.
        waitFor(() -> "第一回 灵根育孕源流出".equals(chapter.getText().toString()));
        View screen = player.getWindow().getDecorView();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A frame drawn: the chapter sheet settles at its open stop.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // After one drawn frame, the book title must be shown exactly once on the screen.
        assertEquals(1, shown(screen, "西游记（有声）"));
        tap(player.findViewById(R.id.iv_play));
        waitFor(AudioService::isPlaying);
        // While audio plays, the home screen shows its play entry, which reopens the player later
        // on.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_audio_play).getVisibility());
        tap(player.findViewById(R.id.iv_next));
        // Next moves playback to chapter a1c2, and the chapter label follows it.
        waitFor(() -> AudioService.isPlaying() && "a1c2".equals(AudioService.getChapter().id));
        assertEquals("第二回 悟彻菩提真妙理", chapter.getText().toString());
        tap(player.findViewById(R.id.iv_last));
        tap(player.findViewById(R.id.iv_last));
        waitFor(() -> AudioService.isPlaying() && "a1c1".equals(AudioService.getChapter().id));
        tap(player.findViewById(R.id.iv_play));
        assertFalse(AudioService.isPlaying());

        // Leaving a book that is not on the shelf brings up a prompt to add it; its positive
        // button closes the player.
        tap(player.findViewById(R.id.iv_title_back));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(shows(prompt.getWindow().getDecorView(), "将该书加入书架可以记录你的听书进度哦！"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(player::isFinishing);
        tap(home.findViewById(R.id.iv_audio_play));
        AudioPlayActivity again = next(home, AudioPlayActivity.class);
        waitFor(() -> "第一回 灵根育孕源流出".equals(text(again.getWindow().getDecorView(), R.id.tv_chapter_name)));
        tap(again.findViewById(R.id.iv_title_back));
        assertTrue(again.isFinishing());
        // The latest dialog is still the first prompt, so leaving the reopened player shows no new
        // one.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        audioBooks.getChildAt(0).performClick();
        AudioPlayActivity third = next(home, AudioPlayActivity.class);
        waitFor(() -> "第一回 灵根育孕源流出".equals(text(third.getWindow().getDecorView(), R.id.tv_chapter_name)));
        // The right title button adds the book to the shelf, and a second press only reports that
        // it is already there.
        tap(third.findViewById(R.id.iv_title_right));
        waitFor(() -> "已加入书架".equals(ShadowToast.getTextOfLatestToast()));
        tap(third.findViewById(R.id.iv_title_right));
        assertEquals("已在书架中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookDetailFromTheHomePageAndForAResult() throws Exception {
        HomeActivity home = home();
        ViewGroup hot = home.findViewById(R.id.ll_hot_books);
        waitFor(() -> hot.getChildCount() > 0);
        hot.getChildAt(0).performClick();
        BookInfoActivity detail = next(home, BookInfoActivity.class);
        // The first hot book opens its detail page at the URL that WebUrlManager builds for id b1.
        assertEquals(WebUrlManager.getBookDetailUrl("b1"), shadowOf(web(detail.getWindow().getDecorView())).getLastLoadedUrl());

        home.findViewById(R.id.tv_all_books_more).performClick();
        EasyWebActivity all = next(home, EasyWebActivity.class);
        // On the all-books page, the bridge's goBookInfo starts the detail screen for a result,
        // using EasyWebActivity.REQUEST_CODE.
        js(all, "goBookInfo", "b2");
        ShadowActivity.IntentForResult forResult = shadowOf(all).getNextStartedActivityForResult();
        assertEquals(EasyWebActivity.REQUEST_CODE, forResult.requestCode);
        BookInfoActivity second = Robolectric.buildActivity(BookInfoActivity.class, forResult.intent).setup().get();
        assertEquals(WebUrlManager.getBookDetailUrl("b2"), shadowOf(web(second.getWindow().getDecorView())).getLastLoadedUrl());
        second.finish();
        // Finishing the detail screen leaves result code 104 for the page that opened it.
        assertEquals(104, shadowOf(second).getResultCode());
    }

    @Test
    public void openANetworkBookFromTheShelf() {
        HomeActivity home = home();
        home.findViewById(R.id.rb_bottom_bookshelf).performClick();
        // The shelf view is taken from the fragment manager after the tab is selected; get()
        // throws if no BookShelfFragment has been added.
        View shelf = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BookShelfFragment).findFirst().get().getView();
        waitFor(() -> list(shelf, R.id.recycler_view).getAdapter().getItemCount() > 0);
        item(shelf, R.id.recycler_view, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> "解析图书成功，打开中...".equals(text(dialog.getWindow().getDecorView(), R.id.tv_tips)));
        File book = new File(FBReader.getOpenedBookPath());
        // The book is downloaded under PathConfig.DOWNLOAD_PATH and is not empty before the reader
        // opens it.
        assertTrue(book.getPath().startsWith(PathConfig.DOWNLOAD_PATH) && book.length() > 0);
        assertEquals("小王子", FBReader.getOpenedBookName());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The progress dialog closes about a second after the reader opens.
        assertFalse(dialog.isShowing());

        // A modification time of 0 marks the file, so any rewrite on the second open would change
        // it.
        book.setLastModified(0);
        tap(item(shelf, R.id.recycler_view, 0));
        Dialog again = ShadowDialog.getLatestDialog();
        // With the file already on disk, the dialog skips the parsing message and the same path is
        // opened without the file being touched.
        assertEquals("打开中...", text(again.getWindow().getDecorView(), R.id.tv_tips));
        assertEquals(0, book.lastModified());
        assertEquals(book.getPath(), FBReader.getOpenedBookPath());
    }

    @Test
    public void checkpointVideoGuidePlaysItsUrl() {
        HomeActivity home = home();
        ViewGroup functions = home.findViewById(R.id.ll_home_functions);
        // The second home function entry opens the reading-plan list.
        functions.getChildAt(1).performClick();
        CompanyReadListActivity plans = next(home, CompanyReadListActivity.class);
        View root = plans.getWindow().getDecorView();
        waitFor(() -> list(root, R.id.recycler_view).getAdapter().getItemCount() > 0);
        item(root, R.id.recycler_view, 0).performClick();
        CompanyReadPreviewActivity preview = next(plans, CompanyReadPreviewActivity.class);
        // The checkpoint pages, and the player with them, come with the server's answer.
        waitFor(() -> preview.findViewById(R.id.video_player) != null);
        CommonVideoPlayer player = preview.findViewById(R.id.video_player);
        // The player's data source and URL are set only after the page data has been bound.
        waitFor(() -> player.jzDataSource != null && player.jzDataSource.getCurrentUrl() != null);
        String url = player.jzDataSource.getCurrentUrl().toString();
        assertTrue(url, url.endsWith(".mp4"));
        player.startButton.performClick();
        // Not on Wi-Fi: the player asks before it plays.
        AlertDialog wifi = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(wifi.isShowing());
        wifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the prompt moves this player to STATE_PREPARING, and it becomes Jzvd's
        // current player with the same URL.
        waitFor(() -> player.state == Jzvd.STATE_PREPARING);
        assertEquals(url, Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString());
    }
}
