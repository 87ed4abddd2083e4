/*
 * Walks through the accompany-read plan screens as a teacher would: each test logs in as a seed
 * user, opens the plan list from the home grid (entry 1) or from the second tab of the evaluation
 * screen (entry 0), and taps through rows, dialogs and follow-on screens. The helpers turn each
 * user step into a click plus enough main-looper time for the app's requests and delays to finish,
 * and they find list rows by laying a `RecyclerView` out by hand. Server state is read back
 * through blocking `DataManager` calls and compared with what the screens show. Tests that change
 * a plan out of band put it back where later steps need it.
 */
package com.lornebex.qinghu.teacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lornebex.qinghu.teacher.R.id.*;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lornebex.qinghu.teacher.AppTestBase;
import com.lornebex.qinghu.teacher.consts.PathConfig;
import com.lornebex.qinghu.teacher.data.bean.*;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.request.RequestControlAccompanyRead;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.common.ImageLoaderActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.*;
import com.lornebex.qinghu.teacher.presenter.adapter.AccompanyReadPlanAdapter;
import com.lornebex.qinghu.teacher.presenter.fragment.accompanyread.AccompanyHomeFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.TimeUnit;

/** Accompany-read plan jobs (C1–C13), from the app's start against the server stand-in. */
public class AccompanyJobsTest extends AppTestBase {

    /** A user's tap, a moment after the last (the read button's guard counts 800 ms real time). */
    private static void tap(View view) {
        // Six seconds of looper time first lets delayed work from the previous step (loading,
        // animations) finish; then the real-time click guard is waited out; the final idle runs
        // what the click posted.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        pastClickGuard();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void click(View root, int id) {
        tap(root.findViewById(id));
    }

    private static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Passes as soon as the latest toast has this text, so a toast with the same text from an
     * earlier step also satisfies it.
     */
    private static void toasted(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * This is the latest dialog shown anywhere in the app, not one tied to a given activity.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Joins the texts in the order of the ids, separated by single spaces; the assertions compare
     * against strings such as "刘洋 6200".
     */
    private static String texts(View root, int... ids) {
        StringJoiner joined = new StringJoiner(" ");
        for (int id : ids) joined.add(text(root, id));
        return joined.toString();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Measures the list at exactly 1000 px wide and at most 8000 px high, then lays it out, so its
     * view holders are bound. Without this, `findViewHolderForAdapterPosition` finds no rows.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(1000 | View.MeasureSpec.EXACTLY, 8000 | View.MeasureSpec.AT_MOST);
        list.layout(0, 0, 1000, 8000);
        return list;
    }

    /**
     * The adapter's item count, which includes rows not laid out.
     */
    private static int count(View root) {
        return list(root, recycler_view).getAdapter().getItemCount();
    }

    private static View item(View root, int position) {
        return item(root, recycler_view, position);
    }

    /**
     * A position beyond what fits in 8000 px has no bound holder, and this throws a
     * `NullPointerException`.
     */
    private static View item(View root, int listId, int position) {
        return list(root, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String cell(View root, int position, int id) {
        return text(item(root, position), id);
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /**
     * A new `DataManager` from `NetModule` on each call, used to read and change the same server
     * the app talks to.
     */
    private static DataManager server() {
        return new NetModule().provideDataManager();
    }

    /**
     * Page 1 with a page size of 100 is taken as the full list of plans.
     */
    private static List<AccompanyReadPlanBean> serverPlans() {
        return server().getAccompanyReadList(1, 100).toBlocking().first().data.list;
    }

    /**
     * Null once the plan has been deleted on the server.
     */
    private static AccompanyReadPlanBean serverPlan(String id) {
        return serverPlans().stream().filter(plan -> plan.id.equals(id)).findFirst().orElse(null);
    }

    private static AccompanyReadInfoBean info(String id) {
        return server().getAccompanyReadInfo(id).toBlocking().first().data;
    }

    private static Intent grid(int index) {
        return grid(logInTeacher(), index);
    }

    private static Intent grid(Intent login, int index) {
        // The home screen is built with the intent the login started, so it starts as the
        // logged-in user.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, login).setup().get();
        // Entries are picked by their position in the functions row: 0 opens the evaluation screen
        // and 1 opens the plan list.
        tap(((ViewGroup) home.findViewById(ll_home_functions)).getChildAt(index));
        return nextStarted(home);
    }

    private static CompanyReadListActivity planList() {
        return Robolectric.buildActivity(CompanyReadListActivity.class, grid(1)).setup().get();
    }

    /** The plan tab of the evaluation screen (the grid's first entry). */
    private static View planTab(ReadEvaluateActivity[] screen) {
        return planTab(screen, logInTeacher());
    }

    private static View planTab(ReadEvaluateActivity[] screen, Intent login) {
        // The screen is written into the caller's one-element array, so the test can also reach
        // the activity, for example to read what it starts next.
        screen[0] = Robolectric.buildActivity(ReadEvaluateActivity.class, grid(login, 0)).setup().get();
        // Tab 1 holds the plans; the fragment is found among the attached fragments, and null is
        // returned if none is an `AccompanyHomeFragment`.
        tap(((TabLayout) screen[0].findViewById(tab_layout)).getTabAt(1).view);
        for (Fragment f : screen[0].getSupportFragmentManager().getFragments()) {
            if (f instanceof AccompanyHomeFragment) return f.getView();
        }
        return null;
    }

    private static AccompanyReadPlanAdapter plans(View root) {
        return (AccompanyReadPlanAdapter) list(root, recycler_view).getAdapter();
    }

    private static void loadMore(View root) {
        ((SmartRefreshLayout) root.findViewById(refresh_layout)).autoLoadMore();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** A plan's row, loading pages until it shows. */
    private static View row(View root, String planId) {
        // After the first page arrives, pages are loaded until the plan shows up. Each round waits
        // for the count to grow, so a plan absent from the server ends in `waitFor`'s ten-second
        // timeout rather than an endless loop.
        waitFor(() -> count(root) > 0);
        while (at(root, planId) < 0) {
            int count = count(root);
            loadMore(root);
            waitFor(() -> count(root) > count);
        }
        return item(root, at(root, planId));
    }

    private static int at(View root, String planId) {
        // A linear scan of the adapter's items; -1 when the plan is not listed.
        for (int i = 0; i < count(root); i++) if (plans(root).getItem(i).id.equals(planId)) return i;
        return -1;
    }

    private static String format(String pattern, long time) {
        // Uses the JVM's default locale and time zone, so the formatted days and hours are local
        // ones.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time);
    }

    private static String day(long time) {
        return format("yyyy.MM.dd", time);
    }

    private static int hour(long time) {
        // Pattern "H" gives the hour from 0 to 23 without a leading zero.
        return Integer.parseInt(format("H", time));
    }

    /**
     * Opens the hour picker from the given view, sets its hour wheel and confirms; the minutes are
     * left as the dialog has them.
     */
    private static void pickHour(Activity editor, int viewId, int hour) {
        click(editor, viewId);
        Dialog dialog = dialog();
        ((NumberPicker) dialog.findViewById(np_hour)).setValue(hour);
        tap(dialog.findViewById(tv_confirm));
    }

    /** The editor of a new plan of the book at index, through the book list. */
    private static CompanyReadEditActivity newPlan(CompanyReadListActivity list, int book) {
        click(list, ll_to_submit_btn);
        CompanyReadBookListActivity books = next(list, CompanyReadBookListActivity.class);
        // The book list holds two books, and the first row shows three checkpoints.
        waitFor(() -> count(root(books)) == 2);
        assertEquals("共3关  适读3-6年级", cell(root(books), 0, tv_info));
        tap(item(root(books), book));
        CompanyReadEditActivity editor = next(books, CompanyReadEditActivity.class);
        // The editor is ready once its default push time is filled in and its task list has an
        // adapter; before that, taps would hit an empty form.
        waitFor(() -> !text(root(editor), tv_push_start_time).isEmpty()
                && list(root(editor), recycler_task_class).getAdapter() != null);
        return editor;
    }

    private static View page(CompanyReadPreviewActivity preview, int index) {
        waitFor(() -> ((TabLayout) preview.findViewById(tab_layout)).getTabCount() > index);
        tap(((TabLayout) preview.findViewById(tab_layout)).getTabAt(index).view);
        // "android:switcher:<pager id>:<index>" is the tag `FragmentPagerAdapter` gives each page,
        // so this fetches the page of that tab.
        View page = preview.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + view_pager + ":" + index).getView();
        waitFor(() -> page.findViewById(tv_guide_content).isShown());
        return page;
    }

    private static List<String> schedule(CompanyReadPreviewActivity preview) {
        // Reads each row of the push-plan dialog as "name|time|flag", then closes the dialog so
        // later taps reach the preview.
        click(preview, iv_push_plan);
        Dialog dialog = dialog();
        View view = dialog.getWindow().getDecorView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count(view); i++) {
            View row = item(view, i);
            rows.add(text(row, tv_name) + "|" + text(row, tv_push_time) + "|" + text(row, tv_flag));
        }
        tap(dialog.findViewById(iv_close));
        return rows;
    }

    /** A checkpoint's push time: the stand-in's first push, then one every pushRate days. */
    private static String pushTime(String planId, int index) {
        AccompanyReadPlanBean plan = serverPlan(planId);
        // For example, with `pushRate` 2, index 2 is 4 days (4 × 86400000 ms) after the first
        // push; the L suffix keeps the product in long arithmetic.
        return format("yyyy.MM.dd HH:mm", plan.pushTime + index * plan.pushRate * 86400000L);
    }

    /** A plan's checkpoints, from its row's data button. */
    private static Activity points(Activity list, String planId, int button, int checkpoints) {
        // The data button's id differs by row layout (`tv_data_2`, `tv_data_3`), so the caller
        // names it along with the expected checkpoint count.
        click(row(root(list), planId), button);
        Activity points = next(list, CompanyReadCheckPointListActivity.class);
        waitFor(() -> count(root(points)) == checkpoints);
        return points;
    }

    private static CompanyReadDataInfoActivity data(Activity points, int index) {
        tap(item(root(points), index));
        return next(points, CompanyReadDataInfoActivity.class);
    }

    private static View tab(CompanyReadDataInfoActivity data, int index, int rows) {
        // The three tabs map to `rl_tab_1`–`rl_tab_3`, and each tab's fragment carries the tag
        // "data_info_tab_" plus its index.
        tap(data.findViewById(new int[]{rl_tab_1, rl_tab_2, rl_tab_3}[index]));
        View tab = data.getSupportFragmentManager().findFragmentByTag("data_info_tab_" + index).getView();
        waitFor(() -> count(tab) == rows && !shows(tab, "加载中"));
        return tab;
    }

    /**
     * The first page shows five plans; one more load brings the rest, and a further load shows the
     * footer's "No More Data". The introduction opens with the server's URL both from the list and
     * from the plan tab.
     */
    @Test
    public void browsePlansPageByPageWithBannerAndIntroduction() {
        CompanyReadListActivity list = planList();
        View root = root(list);
        int total = serverPlans().size();
        waitFor(() -> count(root) == 5);
        assertEquals("老师选书、定节奏，学生按关卡阅读答题，老师随时查看全班的阅读数据。", text(root, tv_top_content));
        loadMore(root);
        waitFor(() -> count(root) == total);
        loadMore(root);
        waitFor(() -> shows(root, "No More Data"));
        assertEquals(total, count(root));
        click(root, ll_to_plan_description);
        ImageLoaderActivity intro = next(list, ImageLoaderActivity.class);
        String url = server().getCompanyReadPlanContent().toBlocking().first().data.url;
        assertEquals(url, intro.getIntent().getStringExtra("url"));
        assertEquals("伴读计划介绍", text(root(intro), tv_title));

        ReadEvaluateActivity[] screen = new ReadEvaluateActivity[1];
        View tab = planTab(screen);
        waitFor(() -> count(tab) == 5 && shows(tab, "老师选书、定节奏"));
        click(tab, ll_to_plan_description);
        assertEquals(url, nextStarted(screen[0]).getStringExtra("url"));
    }

    /**
     * Pausing p2 sets its server `stopStatus` to 0 and resuming sets it back to 1; a paused row
     * shows its end day and the days left.
     */
    @Test
    public void pauseAndResumeAPlan() {
        View root = root(planList());
        click(row(root, "p2"), tv_control_2);
        waitFor(() -> "已暂停".equals(text(row(root, "p2"), tv_status)));
        AccompanyReadPlanBean paused = serverPlan("p2");
        assertEquals(0, paused.stopStatus);
        assertTrue(text(row(root, "p2"), tv_time).endsWith(day(paused.endTime) + "  剩余" + paused.remainDays + "天"));
        click(row(root, "p2"), tv_control_2);
        waitFor(() -> "进行中".equals(text(row(root, "p2"), tv_status)));
        assertEquals(1, serverPlan("p2").stopStatus);

        // paused elsewhere meanwhile: the stale pause is refused, the list stays usable
        RequestControlAccompanyRead pause = new RequestControlAccompanyRead();
        // `stopStatus` stays at its default, and the server then stores p2 as paused (0), while
        // the list still shows it running.
        pause.id = "p2";
        server().putAccompanyReadStatus(pause).toBlocking().first();
        click(row(root, "p2"), tv_control_2);
        waitFor(() -> "伴读计划已暂停".equals(ShadowToast.getTextOfLatestToast()) && !shows(root, "加载中"));
        assertEquals("进行中", text(row(root, "p2"), tv_status));
        // Resumes p2 on the server so later steps and tests find it running.
        pause.stopStatus = 1;
        server().putAccompanyReadStatus(pause).toBlocking().first();
    }

    /**
     * Cancelling the confirmation keeps p5; confirming removes it from the list and from the
     * server. Then p6 is deleted on the server between opening and confirming its dialog, and the
     * app answers with the server's refusal.
     */
    @Test
    public void deleteAPlan() {
        View tab = planTab(new ReadEvaluateActivity[1]);
        click(row(tab, "p5"), tv_delete_1);
        AlertDialog confirm = (AlertDialog) dialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "确定要删除该伴读计划吗？"));
        tap(confirm.getButton(Dialog.BUTTON_NEGATIVE));
        assertTrue(at(tab, "p5") >= 0);
        click(row(tab, "p5"), tv_delete_1);
        tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        waitFor(() -> count(tab) > 0 && at(tab, "p5") < 0);
        assertNull(serverPlan("p5"));

        // deleted elsewhere meanwhile: refused, the list stays usable
        click(row(tab, "p6"), tv_delete_2);
        server().deleteAccompanyRead("p6").toBlocking().first();
        tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        waitFor(() -> "伴读计划不存在".equals(ShadowToast.getTextOfLatestToast()) && !shows(tab, "加载中"));
    }

    @Test
    public void plansOffline() {
        for (View root : new View[]{root(planList()), planTab(new ReadEvaluateActivity[1])}) {
            // The total is read while the network is still up; the refresh layout must settle in
            // `None` after an offline load, and coming back online must load every plan.
            int total = serverPlans().size();
            View p2 = row(root, "p2");
            // Saves the current network info, so `online(true)` can restore it.
            online(false);
            click(p2, tv_control_2);
            waitFor(() -> !shows(root, "加载中"));
            loadMore(root);
            assertEquals(RefreshState.None, ((SmartRefreshLayout) root.findViewById(refresh_layout)).getState());
            online(true);
            loadMore(root);
            waitFor(() -> count(root) == total);
        }
    }

    /**
     * Both lists are opened with no network and fail; once the network is back, the second child
     * of the failure text's parent reloads each list to its two rows.
     */
    @Test
    public void bookAndCheckpointListsOpenedOffline() {
        CompanyReadListActivity list = planList();
        View p2 = row(root(list), "p2");
        online(false);
        click(list, ll_to_submit_btn);
        View books = root(next(list, CompanyReadBookListActivity.class));
        click(p2, tv_data_2);
        View points = root(next(list, CompanyReadCheckPointListActivity.class));
        online(true);
        for (View screen : new View[]{books, points}) {
            waitFor(() -> shows(screen, "加载失败") && !shows(screen, "加载中"));
            tap(((ViewGroup) find(screen, "加载失败").getParent()).getChildAt(1)); // 重新加载
            waitFor(() -> count(screen) == 2);
        }
    }

    @Test
    public void aTeachersLastPlanDeleted() {
        // Only this user's second login reaches the home screen, whose intent the plan tab needs.
        logIn("lilaoshi", "qinghu2022"); // the first login shows the welcome page
        Intent login = logIn("lilaoshi", "qinghu2022");
        View tab = planTab(new ReadEvaluateActivity[1], login);
        click(row(tab, "p9"), tv_delete_1);
        tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        // p9 is this teacher's only plan, so deleting it leaves the empty state.
        waitFor(() -> count(tab) == 0 && shows(tab, "暂无数据"));
    }

    /**
     * 小王子 fills the form with three checkpoints, a frequency of 2, a push at 8:00 and answers from
     * 9:00. Leaving the book list without a choice keeps the book, while choosing 稻草人 closes the
     * list and refills the form with its own defaults.
     */
    @Test
    public void chooseABookForANewPlanAndChangeIt() {
        CompanyReadEditActivity editor = newPlan(planList(), 0);
        View form = root(editor);
        assertEquals("发布伴读计划 小王子 (共3关) 2 8:00 9:00", texts(form, tv_title, tv_book_name,
                tv_book_check_points_number, et_frequency, tv_push_start_time, tv_answer_time_start));

        // change the draft's book, first leaving the list with no choice
        click(form, btn_change_book);
        CompanyReadBookListActivity change = next(editor, CompanyReadBookListActivity.class);
        click(change, iv_title_back);
        assertEquals("小王子", text(form, tv_book_name));
        click(form, btn_change_book);
        CompanyReadBookListActivity again = next(editor, CompanyReadBookListActivity.class);
        waitFor(() -> count(root(again)) == 2);
        tap(item(root(again), 1));
        assertTrue(again.isFinishing());
        waitFor(() -> "7:00".equals(text(form, tv_push_start_time)));
        assertEquals("稻草人 (共2关) 1", texts(form, tv_book_name, tv_book_check_points_number, et_frequency));
        assertFalse(form.findViewById(ll_answer_time_set).isShown());
    }

    /**
     * The id at the top of the list is noted first, so the new plan is recognised once it takes
     * the top row.
     */
    @Test
    public void publishANewPlanWithPreviewQuestions() {
        CompanyReadListActivity list = planList();
        View listRoot = root(list);
        waitFor(() -> count(listRoot) > 0);
        String top = plans(listRoot).getItem(0).id;
        CompanyReadEditActivity editor = newPlan(list, 0);
        View form = root(editor);
        click(form, tv_submit);
        toasted("请完成所有项目的信息设置！");
        tap(item(form, recycler_task_class, 1));
        // Day 0 is three days from today; with a frequency of 3, the third checkpoint (index 2) is
        // pushed 2 × 3 = 6 days later, which is what the added 6 days check against.
        Calendar push = Calendar.getInstance();
        push.add(Calendar.DATE, 3);
        click(form, rl_start_time);
        DatePickerDialog date = (DatePickerDialog) dialog();
        date.updateDate(push.get(Calendar.YEAR), push.get(Calendar.MONTH), push.get(Calendar.DATE));
        tap(date.getButton(Dialog.BUTTON_POSITIVE));
        ((EditText) form.findViewById(et_frequency)).setText("3");
        pickHour(editor, rl_push_start_time, 10);
        click(form, tv_submit);
        // A push at 10:00 makes the default answer start too early, so the submit is refused until
        // it is set to 11:00.
        toasted("答题的开始时间不能早于关卡的推送时间！");
        pickHour(editor, ll_answer_time_start, 11);
        pickHour(editor, ll_answer_time_end, 20);

        // the preview follows this schedule; a question is picked
        click(form, tv_preview);
        CompanyReadPreviewActivity preview = next(editor, CompanyReadPreviewActivity.class);
        View first = page(preview, 0);
        List<String> rows = schedule(preview);
        push.add(Calendar.DATE, 6);
        assertTrue(rows.get(2).endsWith(day(push.getTimeInMillis()) + " 10:00|未推送"));
        // Three taps on two questions must leave one picked, which the server stores for cp11 as
        // q112.
        tap(item(first, recycler_view_question, 1));
        tap(item(first, recycler_view_question, 0));
        tap(item(first, recycler_view_question, 0));
        click(preview, iv_title_back);

        click(form, tv_submit);
        toasted("伴读计划发布成功");
        waitFor(() -> !top.equals(plans(listRoot).getItem(0).id));
        String id = plans(listRoot).getItem(0).id;
        AccompanyReadInfoBean stored = info(id);
        // Checks the stored `orgId`, frequency, push hour, `pushType`, and answer start and end
        // hours in one string.
        assertEquals("c302 3 10 1 11 20", stored.orgId + " " + stored.pushRate + " " + hour(stored.pushTime) + " "
                + stored.pushType + " " + hour(stored.answerBeginTime) + " " + hour(stored.answerEndTime));
        assertEquals(text(form, tv_start_time) + " - " + day(stored.endTime), cell(listRoot, 0, tv_time));
        List<AccompanyQuestionBean> asked = server().getComPreviewCheckPointInfo("cp11", id).toBlocking().first().data.questionEvents;
        assertEquals("1 q112", asked.size() + " " + asked.get(0).questionId);
    }

    /**
     * Editing p1 stores a frequency of 1, a push at 6:00 and `pushType` 2, and `pushType` 2 hides
     * the answer-time fields. p2, a plan in progress, refuses a change of start date with a toast
     * and opens no new dialog.
     */
    @Test
    public void editAPlan() {
        CompanyReadListActivity list = planList();
        View listRoot = root(list);
        click(row(listRoot, "p1"), tv_edit_1);
        CompanyReadEditActivity editor = next(list, CompanyReadEditActivity.class);
        View form = root(editor);
        waitFor(() -> "8:00".equals(text(form, tv_push_start_time)));
        assertEquals("编辑伴读计划", text(form, tv_title));
        ((EditText) form.findViewById(et_frequency)).setText("1");
        pickHour(editor, rl_push_start_time, 6);
        click(form, ll_answer_time_2);
        assertFalse(form.findViewById(ll_answer_time_set).isShown());
        click(form, tv_submit);
        toasted("伴读计划发布成功");
        AccompanyReadInfoBean stored = info("p1");
        assertEquals("1 6 2", stored.pushRate + " " + hour(stored.pushTime) + " " + stored.pushType);
        waitFor(() -> text(row(listRoot, "p1"), tv_time).endsWith(day(stored.endTime)));

        // a plan in progress keeps its start date
        click(row(listRoot, "p2"), tv_edit_2);
        CompanyReadEditActivity running = next(list, CompanyReadEditActivity.class);
        waitFor(() -> !text(root(running), tv_push_start_time).isEmpty());
        Dialog last = dialog();
        click(running, rl_start_time);
        toasted("开始时间不可更改！");
        assertEquals(last, dialog());
    }

    /**
     * In p2's preview the first checkpoint is pushed and the last is not, with times derived by
     * `pushTime`. In the paused p3, the title carries （已暂停） and an unpushed checkpoint is flagged
     * 已暂停.
     */
    @Test
    public void previewAPlansCheckpointsAndPushSchedule() {
        CompanyReadListActivity list = planList();
        tap(row(root(list), "p2"));
        CompanyReadPreviewActivity preview = next(list, CompanyReadPreviewActivity.class);
        assertEquals("小王子", text(root(preview), tv_title));
        View first = page(preview, 0);
        assertEquals("阅读指南 已推送", texts(first, tv_guide_content_title, tv_push_start_flag));
        View last = page(preview, 2);
        assertEquals("挑战条件 未推送 推送日期：" + pushTime("p2", 2), texts(last, tv_guide_content_title, tv_push_start_flag, tv_time));
        List<String> rows = schedule(preview);
        assertEquals("第1关 第一关 大人们不懂的画|" + pushTime("p2", 0) + "|已推送", rows.get(0));
        assertEquals("第3关 第三关 读后感悟|" + pushTime("p2", 2) + "|未推送", rows.get(2));

        // a paused plan: the title says so, what is not pushed waits
        click(preview, iv_title_back);
        tap(row(root(list), "p3"));
        CompanyReadPreviewActivity paused = next(list, CompanyReadPreviewActivity.class);
        assertEquals("稻草人（已暂停）", text(root(paused), tv_title));
        page(paused, 0);
        rows = schedule(paused);
        assertEquals("第2关 第二关 稻草人的心愿|" + pushTime("p3", 1) + "|已暂停", rows.get(1));
    }

    /**
     * While the chapter opens, the button reads 打开中... and is disabled; the book is downloaded
     * under `DOWNLOAD_PATH`. Setting the file's modification time to 0 proves that the next
     * chapter reuses the file, since a rewrite would change that time.
     */
    @Test
    public void readTheChapterOfACheckpoint() {
        CompanyReadListActivity list = planList();
        tap(row(root(list), "p2"));
        CompanyReadPreviewActivity preview = next(list, CompanyReadPreviewActivity.class);
        TextView read = page(preview, 0).findViewById(btn_read_book);
        tap(read);
        assertEquals("打开中... false", read.getText() + " " + read.isEnabled());
        waitFor(() -> FBReader.getOpenedBookPath() != null && read.isEnabled());
        File book = new File(FBReader.getOpenedBookPath());
        assertTrue(book.getPath().startsWith(PathConfig.DOWNLOAD_PATH) && book.length() > 0);

        // the next chapter is in the same book, already on the device: no download
        book.setLastModified(0);
        TextView next = page(preview, 1).findViewById(btn_read_book);
        tap(next);
        assertEquals(0, book.lastModified());
        assertEquals(book.getPath(), FBReader.getOpenedBookPath());
        assertFalse(page(preview, 2).findViewById(btn_read_book).isShown());

        // another book's chapter (p3, 稻草人) is downloaded and opened too
        click(preview, iv_title_back);
        tap(row(root(list), "p3"));
        TextView other = page(next(list, CompanyReadPreviewActivity.class), 0).findViewById(btn_read_book);
        tap(other);
        waitFor(() -> FBReader.getOpenedBookPath().endsWith("b3.epub") && other.isEnabled());
        assertTrue(new File(FBReader.getOpenedBookPath()).length() > 0);
    }

    /**
     * Checks p2's two checkpoints with their completion counts, and the accuracy, done and
     * not-done tabs of the first checkpoint. For the finished p4, its second checkpoint's not-done
     * tab is empty.
     */
    @Test
    public void aPlansDataCheckpointByCheckpoint() {
        CompanyReadListActivity list = planList();
        Activity points = points(list, "p2", tv_data_2, 2);
        assertEquals("第一关 大人们不懂的画 完成 2/2", texts(item(root(points), 0), tv_name, tv_complete));
        assertEquals("完成 1/2", cell(root(points), 1, tv_complete));
        CompanyReadDataInfoActivity data = data(points, 0);
        assertEquals("三年级2班", text(root(data), tv_title));
        View accuracy = tab(data, 0, 2);
        assertEquals("正确率 50% 正确率 100%", cell(accuracy, 0, tv_scale) + " " + cell(accuracy, 1, tv_scale));
        View done = tab(data, 1, 2);
        assertEquals("刘洋 6200", texts(item(done, 0), tv_name, tv_read_words));
        assertTrue(shows(tab(data, 2, 0), "暂无数据"));

        // a finished plan: no student is left on the third tab
        CompanyReadDataInfoActivity finished = data(points(list, "p4", tv_data_3, 2), 1);
        assertEquals("正确率 100%", cell(tab(finished, 0, 1), 0, tv_scale));
        tab(finished, 1, 2);
        assertTrue(shows(tab(finished, 2, 0), "暂无数据"));
    }

    /**
     * Opens one student's answers and the detail dialog of one answer, then a second student with
     * one right and one wrong answer. On the second checkpoint it sends a reminder and opens an
     * unanswered student: 0%, 未作答.
     */
    @Test
    public void oneStudentsAnswersAndAReminder() {
        CompanyReadListActivity list = planList();
        CompanyReadDataInfoActivity data = data(points(list, "p2", tv_data_2, 2), 0);
        View done = tab(data, 1, 2);
        tap(item(done, 0));
        View student = root(next(data, CompanyUserAnswerInfoActivity.class));
        waitFor(() -> count(student) == 2);
        assertEquals("刘洋 100%", texts(student, tv_title, tv_accuracy));
        tap(item(student, 0));
        View details = dialog().getWindow().getDecorView();
        waitFor(() -> shows(details, "学生答案：B    正确答案：B（回答正确）"));

        tap(item(done, 1));
        View other = root(next(data, CompanyUserAnswerInfoActivity.class));
        waitFor(() -> count(other) == 2);
        assertEquals("50% 1 1", texts(other, tv_accuracy, tv_correct_number, tv_error_number));

        // a checkpoint the student has not answered
        CompanyReadDataInfoActivity second = data(points(list, "p2", tv_data_2, 2), 1);
        View undone = tab(second, 2, 1);
        click(undone, tv_remind);
        toasted("已推送给全班学生");
        tap(item(undone, 0));
        View none = root(next(second, CompanyUserAnswerInfoActivity.class));
        waitFor(() -> count(none) == 2);
        assertEquals("0% 未作答", text(none, tv_accuracy) + " " + cell(none, 1, tv_result));
    }

    /**
     * p4's report lists two students. A second tap on the explanation icon opens no further
     * dialog, since the latest dialog stays the same one, and 知道了 closes it. p7's report lists
     * three rows, the first with zero reads.
     */
    @Test
    public void readingReportOfAFinishedPlan() {
        ReadEvaluateActivity[] screen = new ReadEvaluateActivity[1];
        View tab = planTab(screen);
        click(row(tab, "p4"), tv_report_3);
        View report = root(next(screen[0], BookReportActivity.class));
        waitFor(() -> count(report) == 2);
        assertEquals("《稻草人》 三年级2班 共2名学生参与", texts(report, tv_book_name, tv_class_name, tv_summary));
        assertEquals("8000", cell(report, 0, tv_read_words));
        click(report, iv_explain);
        Dialog explain = dialog();
        assertTrue(explain.isShowing());
        click(report, iv_explain);
        assertEquals(explain, dialog());
        tap(explain.findViewById(tv_user_has_known));
        assertFalse(explain.isShowing());

        click(row(tab, "p7"), tv_report_3);
        View other = root(next(screen[0], BookReportActivity.class));
        waitFor(() -> count(other) == 3);
        assertEquals("0", cell(other, 0, tv_read_times));
    }
}
