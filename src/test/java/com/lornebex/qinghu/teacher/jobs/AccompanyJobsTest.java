package com.lornebex.qinghu.teacher.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lornebex.qinghu.teacher.AppTestBase;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.consts.PathConfig;
import com.lornebex.qinghu.teacher.data.bean.AccompanyQuestionBean;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadInfoBean;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.qinghu.teacher.net.DataManager;
import com.lornebex.qinghu.teacher.net.inject.modules.NetModule;
import com.lornebex.qinghu.teacher.net.request.RequestControlAccompanyRead;
import com.lornebex.qinghu.teacher.net.request.RequestPreviewCheckPoints;
import com.lornebex.qinghu.teacher.presenter.activity.HomeActivity;
import com.lornebex.qinghu.teacher.presenter.activity.common.ImageLoaderActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.CompanyReadBookListActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.CompanyReadEditActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.CompanyReadListActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.CompanyReadPreviewActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.ReadEvaluateActivity;
import com.lornebex.qinghu.teacher.presenter.adapter.AccompanyReadPlanAdapter;
import com.lornebex.qinghu.teacher.presenter.fragment.accompanyread.AccompanyHomeFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Accompany-read plan jobs (C1–C13), from the app's start against the server stand-in.
 */
public class AccompanyJobsTest extends AppTestBase {

    private static <A extends Activity> A next(Activity from, Class<A> cls) {
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A user's tap, a moment after the last one. */
    private static void tap(View view) {
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 8000);
        return list;
    }

    private static View item(View root, int listId, int position) {
        return list(root, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static DataManager server() {
        return new NetModule().provideDataManager();
    }

    private static List<AccompanyReadPlanBean> serverPlans() {
        return server().getAccompanyReadList(1, 100).toBlocking().first().data.list;
    }

    private static AccompanyReadPlanBean serverPlan(String id) {
        for (AccompanyReadPlanBean plan : serverPlans()) if (plan.id.equals(id)) return plan;
        return null;
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class, logInTeacher()).setup().get();
    }

    /** The plan list from the home page's function grid. */
    private static CompanyReadListActivity planList() {
        HomeActivity home = home();
        tap(((ViewGroup) home.findViewById(R.id.ll_home_functions)).getChildAt(1));
        return next(home, CompanyReadListActivity.class);
    }

    /** The accompany-read tab of the evaluation screen (the grid's first entry); answers the tab's view. */
    private static View planTab(ReadEvaluateActivity[] screen) {
        HomeActivity home = home();
        tap(((ViewGroup) home.findViewById(R.id.ll_home_functions)).getChildAt(0));
        screen[0] = next(home, ReadEvaluateActivity.class);
        ((TabLayout) screen[0].findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : screen[0].getSupportFragmentManager().getFragments()) {
            if (f instanceof AccompanyHomeFragment) return f.getView();
        }
        throw new AssertionError("no tab");
    }

    private static AccompanyReadPlanAdapter plans(View root) {
        return (AccompanyReadPlanAdapter) list(root, R.id.recycler_view).getAdapter();
    }

    /** The user scrolls to the end of the list: the next page loads. */
    private static void loadMore(View root) {
        ((SmartRefreshLayout) root.findViewById(R.id.refresh_layout)).autoLoadMore();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** The row of a plan, scrolling on page by page until it shows. */
    private static View row(View root, String planId) {
        AccompanyReadPlanAdapter adapter = plans(root);
        waitFor(() -> adapter.getItemCount() > 0);
        while (true) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i).id.equals(planId)) return item(root, R.id.recycler_view, i);
            }
            int count = adapter.getItemCount();
            loadMore(root);
            waitFor(() -> adapter.getItemCount() > count);
        }
    }

    private static boolean listed(View root, String planId) {
        for (int i = 0; i < plans(root).getItemCount(); i++) if (plans(root).getItem(i).id.equals(planId)) return true;
        return false;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(time);
    }

    private static int hour(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /** Picks an hour in the editor's hour picker opened by the view. */
    private static void pickHour(Activity editor, int viewId, int hour) {
        tap(editor.findViewById(viewId));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.np_hour)).setValue(hour);
        dialog.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void browsePlansPageByPageWithBannerAndIntroduction() {
        CompanyReadListActivity list = planList();
        int total = serverPlans().size();
        View root = root(list);
        waitFor(() -> plans(root).getItemCount() == 5);
        assertEquals("老师选书、定节奏，学生按关卡阅读答题，老师随时查看全班的阅读数据。", text(root, R.id.tv_top_content));
        assertEquals("小王子", text(item(root, R.id.recycler_view, 0), R.id.tv_book_name));
        loadMore(root);
        waitFor(() -> plans(root).getItemCount() == total);
        loadMore(root);
        waitFor(() -> true);
        assertEquals(total, plans(root).getItemCount());
        tap(root.findViewById(R.id.ll_to_plan_description));
        Intent intro = nextStarted(list);
        assertEquals(ImageLoaderActivity.class.getName(), intro.getComponent().getClassName());
        String url = server().getCompanyReadPlanContent().toBlocking().first().data.url;
        assertEquals(url, intro.getStringExtra("url"));
        ImageLoaderActivity image = Robolectric.buildActivity(ImageLoaderActivity.class, intro).setup().get();
        assertEquals("伴读计划介绍", text(root(image), R.id.tv_title));

        ReadEvaluateActivity[] screen = new ReadEvaluateActivity[1];
        View tab = planTab(screen);
        waitFor(() -> plans(tab).getItemCount() == 5);
        assertTrue(shows(tab, "老师选书、定节奏"));
        loadMore(tab);
        waitFor(() -> plans(tab).getItemCount() == total);
        tap(tab.findViewById(R.id.ll_to_plan_description));
        assertEquals(url, nextStarted(screen[0]).getStringExtra("url"));
    }

    @Test
    public void pauseAndResumeAPlan() {
        CompanyReadListActivity list = planList();
        View root = root(list);
        tap(row(root, "p2").findViewById(R.id.tv_control_2));
        waitFor(() -> "已暂停".equals(text(row(root, "p2"), R.id.tv_status)));
        AccompanyReadPlanBean paused = serverPlan("p2");
        assertEquals(0, paused.stopStatus);
        assertEquals("开始", text(row(root, "p2"), R.id.tv_control_2));
        assertTrue(text(row(root, "p2"), R.id.tv_time).endsWith(day(paused.endTime) + "  剩余" + paused.remainDays + "天"));
        tap(row(root, "p2").findViewById(R.id.tv_control_2));
        waitFor(() -> "进行中".equals(text(row(root, "p2"), R.id.tv_status)));
        assertEquals(1, serverPlan("p2").stopStatus);
        assertEquals("暂停", text(row(root, "p2"), R.id.tv_control_2));

        // paused meanwhile elsewhere: the stand-in refuses the stale pause, the list stays usable
        RequestControlAccompanyRead pause = new RequestControlAccompanyRead();
        pause.id = "p2";
        pause.stopStatus = 0;
        server().putAccompanyReadStatus(pause).toBlocking().first();
        tap(row(root, "p2").findViewById(R.id.tv_control_2));
        waitFor(() -> "伴读计划已暂停".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !shows(root, "加载中"));
        assertEquals("进行中", text(row(root, "p2"), R.id.tv_status));
        pause.stopStatus = 1;
        server().putAccompanyReadStatus(pause).toBlocking().first();
    }

    @Test
    public void deleteAPlan() {
        ReadEvaluateActivity[] screen = new ReadEvaluateActivity[1];
        View tab = planTab(screen);
        tap(row(tab, "p5").findViewById(R.id.tv_delete_1));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "确定要删除该伴读计划吗？"));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertTrue(listed(tab, "p5"));
        tap(row(tab, "p5").findViewById(R.id.tv_delete_1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !listed(tab, "p5") && plans(tab).getItemCount() > 0);
        assertNull(serverPlan("p5"));

        // deleted meanwhile elsewhere: the stand-in refuses, the list stays usable
        tap(row(tab, "p6").findViewById(R.id.tv_delete_2));
        server().deleteAccompanyRead("p6").toBlocking().first();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "伴读计划不存在".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !shows(tab, "加载中"));
    }

    /** From the list's publish button through the book list to the editor of a new plan with the book at index. */
    private static CompanyReadEditActivity newPlan(CompanyReadListActivity list, int book) {
        tap(list.findViewById(R.id.ll_to_submit_btn));
        CompanyReadBookListActivity books = next(list, CompanyReadBookListActivity.class);
        waitFor(() -> list(root(books), R.id.recycler_view).getAdapter().getItemCount() == 2);
        tap(item(root(books), R.id.recycler_view, book));
        assertTrue(books.isFinishing());
        CompanyReadEditActivity editor = next(books, CompanyReadEditActivity.class);
        waitFor(() -> !text(root(editor), R.id.tv_push_start_time).isEmpty()
                && list(root(editor), R.id.recycler_task_class).getAdapter() != null);
        return editor;
    }

    @Test
    public void chooseABookForANewPlanAndChangeIt() {
        CompanyReadListActivity list = planList();
        tap(list.findViewById(R.id.ll_to_submit_btn));
        CompanyReadBookListActivity books = next(list, CompanyReadBookListActivity.class);
        waitFor(() -> list(root(books), R.id.recycler_view).getAdapter().getItemCount() == 2);
        assertEquals("共3关  适读3-6年级", text(item(root(books), R.id.recycler_view, 0), R.id.tv_info));
        assertEquals("稻草人", text(item(root(books), R.id.recycler_view, 1), R.id.tv_book_name));
        tap(item(root(books), R.id.recycler_view, 0));
        CompanyReadEditActivity editor = next(books, CompanyReadEditActivity.class);
        View form = root(editor);
        waitFor(() -> "8:00".equals(text(form, R.id.tv_push_start_time)));
        assertEquals("发布伴读计划", text(form, R.id.tv_title));
        assertEquals("小王子", text(form, R.id.tv_book_name));
        assertEquals("(共3关)", text(form, R.id.tv_book_check_points_number));
        assertEquals("2", text(form, R.id.et_frequency));
        assertEquals("9:00", text(form, R.id.tv_answer_time_start));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_answer_time_set).getVisibility());

        // change the draft's book, first leaving the book list without a choice
        tap(form.findViewById(R.id.btn_change_book));
        CompanyReadBookListActivity change = next(editor, CompanyReadBookListActivity.class);
        waitFor(() -> list(root(change), R.id.recycler_view).getAdapter().getItemCount() == 2);
        tap(change.findViewById(R.id.iv_title_back));
        assertTrue(change.isFinishing());
        assertEquals("小王子", text(form, R.id.tv_book_name));
        tap(form.findViewById(R.id.btn_change_book));
        CompanyReadBookListActivity again = next(editor, CompanyReadBookListActivity.class);
        waitFor(() -> list(root(again), R.id.recycler_view).getAdapter().getItemCount() == 2);
        tap(item(root(again), R.id.recycler_view, 1));
        assertTrue(again.isFinishing());
        waitFor(() -> "7:00".equals(text(form, R.id.tv_push_start_time)));
        assertEquals("稻草人", text(form, R.id.tv_book_name));
        assertEquals("(共2关)", text(form, R.id.tv_book_check_points_number));
        assertEquals("1", text(form, R.id.et_frequency));
        assertEquals(View.GONE, form.findViewById(R.id.ll_answer_time_set).getVisibility());
        assertNull(org.robolectric.Shadows.shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void publishANewPlan() {
        CompanyReadListActivity list = planList();
        View listRoot = root(list);
        waitFor(() -> plans(listRoot).getItemCount() > 0);
        List<String> before = new ArrayList<>();
        for (AccompanyReadPlanBean plan : serverPlans()) before.add(plan.id);
        CompanyReadEditActivity editor = newPlan(list, 0);
        View form = root(editor);
        tap(form.findViewById(R.id.tv_submit));
        assertEquals("请完成所有项目的信息设置！", ShadowToast.getTextOfLatestToast());
        tap(item(form, R.id.recycler_task_class, 1));

        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, 3);
        tap(form.findViewById(R.id.rl_start_time));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DATE));
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(day(start.getTimeInMillis()), text(form, R.id.tv_start_time));
        ((EditText) form.findViewById(R.id.et_frequency)).setText("3");
        pickHour(editor, R.id.rl_push_start_time, 10);
        assertEquals("10:00", text(form, R.id.tv_push_start_time));
        tap(form.findViewById(R.id.tv_submit));
        assertEquals("答题的开始时间不能早于关卡的推送时间！", ShadowToast.getTextOfLatestToast());
        pickHour(editor, R.id.ll_answer_time_start, 11);
        pickHour(editor, R.id.ll_answer_time_end, 20);
        tap(form.findViewById(R.id.tv_submit));
        waitFor(() -> "伴读计划发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(editor.isFinishing());

        waitFor(() -> !before.contains(plans(listRoot).getItem(0).id));
        AccompanyReadPlanBean plan = plans(listRoot).getItem(0);
        assertEquals("三年级2班", text(item(listRoot, R.id.recycler_view, 0), R.id.tv_class_name));
        assertEquals("未开始", text(item(listRoot, R.id.recycler_view, 0), R.id.tv_status));
        AccompanyReadInfoBean stored = server().getAccompanyReadInfo(plan.id).toBlocking().first().data;
        assertEquals("c302", stored.orgId);
        assertEquals(day(start.getTimeInMillis()), day(stored.beginTime));
        assertEquals(3, stored.pushRate);
        assertEquals(10, hour(stored.pushTime));
        assertEquals(1, stored.pushType);
        assertEquals(11, hour(stored.answerBeginTime));
        assertEquals(20, hour(stored.answerEndTime));
        assertEquals(day(start.getTimeInMillis()) + " - " + day(stored.endTime), text(item(listRoot, R.id.recycler_view, 0), R.id.tv_time));
        assertTrue(text(form, R.id.tv_time_tip).contains(new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(stored.endTime)));
    }

    @Test
    public void editAPlan() {
        CompanyReadListActivity list = planList();
        View listRoot = root(list);
        tap(row(listRoot, "p1").findViewById(R.id.tv_edit_1));
        CompanyReadEditActivity editor = next(list, CompanyReadEditActivity.class);
        View form = root(editor);
        waitFor(() -> "8:00".equals(text(form, R.id.tv_push_start_time)));
        assertEquals("编辑伴读计划", text(form, R.id.tv_title));
        assertEquals(1, list(form, R.id.recycler_task_class).getAdapter().getItemCount());
        assertEquals("三年级1班", text(item(form, R.id.recycler_task_class, 0), R.id.tv_class_name));
        assertEquals(View.GONE, form.findViewById(R.id.btn_change_book).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.tv_preview).getVisibility());
        ((EditText) form.findViewById(R.id.et_frequency)).setText("1");
        pickHour(editor, R.id.rl_push_start_time, 6);
        tap(form.findViewById(R.id.ll_answer_time_2));
        assertEquals(View.GONE, form.findViewById(R.id.ll_answer_time_set).getVisibility());
        tap(form.findViewById(R.id.tv_submit));
        waitFor(() -> "伴读计划发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(editor.isFinishing());
        AccompanyReadInfoBean stored = server().getAccompanyReadInfo("p1").toBlocking().first().data;
        assertEquals(1, stored.pushRate);
        assertEquals(2, stored.pushType);
        assertEquals(6, hour(stored.pushTime));
        waitFor(() -> text(row(listRoot, "p1"), R.id.tv_time).endsWith(day(stored.endTime)));

        // a plan in progress keeps its start date
        tap(row(listRoot, "p2").findViewById(R.id.tv_edit_2));
        CompanyReadEditActivity running = next(list, CompanyReadEditActivity.class);
        waitFor(() -> !text(root(running), R.id.tv_push_start_time).isEmpty());
        Dialog last = ShadowDialog.getLatestDialog();
        tap(running.findViewById(R.id.rl_start_time));
        assertEquals("开始时间不可更改！", ShadowToast.getTextOfLatestToast());
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    /** The preview's page of checkpoint index, shown as the user taps its tab. */
    private static View page(CompanyReadPreviewActivity preview, int index) {
        ((TabLayout) preview.findViewById(R.id.tab_layout)).getTabAt(index).view.performClick();
        ShadowLooper.idleMainLooper();
        View page = preview.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index).getView();
        waitFor(() -> page.findViewById(R.id.tv_guide_content).isShown());
        return page;
    }

    /** The push schedule dialog's rows: name, time and flag. */
    private static List<String> schedule(CompanyReadPreviewActivity preview) {
        tap(preview.findViewById(R.id.iv_push_plan));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list(dialog, R.id.recycler_view).getAdapter().getItemCount(); i++) {
            View row = item(dialog, R.id.recycler_view, i);
            rows.add(text(row, R.id.tv_name) + "|" + text(row, R.id.tv_push_time) + "|" + text(row, R.id.tv_flag));
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        return rows;
    }

    private static String pushTime(String planId, int index) {
        AccompanyReadPlanBean plan = serverPlan(planId);
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(server()
                .getComPreviewCheckPoints(new RequestPreviewCheckPoints(plan.bookId, planId)).toBlocking().first().data.get(index).pushTime);
    }

    @Test
    public void previewAPlansCheckpointsAndPushSchedule() {
        CompanyReadListActivity list = planList();
        View listRoot = root(list);
        tap(row(listRoot, "p2"));
        CompanyReadPreviewActivity preview = next(list, CompanyReadPreviewActivity.class);
        assertEquals("小王子", text(root(preview), R.id.tv_title));
        View first = page(preview, 0);
        assertEquals("阅读指南", text(first, R.id.tv_guide_content_title));
        assertEquals("阅读第一章，想一想大人们为什么看不懂那幅画。", text(first, R.id.tv_guide_content));
        assertEquals("已推送", text(first, R.id.tv_push_start_flag));
        assertEquals("1. “我”六岁时画的是什么？", text(item(first, R.id.recycler_view_question, 0), R.id.tv_question));
        View last = page(preview, 2);
        assertEquals("挑战条件", text(last, R.id.tv_guide_content_title));
        assertEquals("未推送", text(last, R.id.tv_push_start_flag));
        assertEquals(View.GONE, last.findViewById(R.id.btn_read_book).getVisibility());
        assertEquals("推送日期：" + pushTime("p2", 2), text(last, R.id.tv_time));
        List<String> rows = schedule(preview);
        assertEquals(3, rows.size());
        assertEquals("第1关 第一关 大人们不懂的画|" + pushTime("p2", 0) + "|已推送", rows.get(0));
        assertEquals("第3关 第三关 读后感悟|" + pushTime("p2", 2) + "|未推送", rows.get(2));

        // a paused plan: its title says so and what is not pushed waits
        tap(preview.findViewById(R.id.iv_title_back));
        assertTrue(preview.isFinishing());
        tap(row(listRoot, "p3"));
        CompanyReadPreviewActivity paused = next(list, CompanyReadPreviewActivity.class);
        assertEquals("稻草人（已暂停）", text(root(paused), R.id.tv_title));
        waitFor(() -> paused.findViewById(R.id.tab_layout).isShown());
        rows = schedule(paused);
        assertTrue(rows.get(0), rows.get(0).endsWith("|已推送"));
        assertEquals("第2关 第二关 稻草人的心愿|" + pushTime("p3", 1) + "|已暂停", rows.get(1));
    }

    @Test
    public void previewANewPlanAndPickItsQuestions() {
        CompanyReadListActivity list = planList();
        View listRoot = root(list);
        waitFor(() -> plans(listRoot).getItemCount() > 0);
        List<String> before = new ArrayList<>();
        for (AccompanyReadPlanBean plan : serverPlans()) before.add(plan.id);
        CompanyReadEditActivity editor = newPlan(list, 0);
        View form = root(editor);
        ((EditText) form.findViewById(R.id.et_frequency)).setText("1");
        tap(form.findViewById(R.id.tv_preview));
        CompanyReadPreviewActivity preview = next(editor, CompanyReadPreviewActivity.class);
        assertEquals("小王子", text(root(preview), R.id.tv_title));
        Calendar push = Calendar.getInstance();
        push.add(Calendar.DATE, 1);
        push.set(Calendar.HOUR_OF_DAY, 8);
        push.set(Calendar.MINUTE, 0);
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        View first = page(preview, 0);
        assertEquals(View.GONE, first.findViewById(R.id.tv_push_start_flag).getVisibility());
        List<String> rows = schedule(preview);
        for (int i = 0; i < 3; i++) {
            assertTrue(rows.get(i), rows.get(i).endsWith("|" + minutes.format(push.getTime()) + "|未推送"));
            push.add(Calendar.DATE, 1);
        }
        tap(item(first, R.id.recycler_view_question, 1));
        tap(item(first, R.id.recycler_view_question, 0));
        tap(item(first, R.id.recycler_view_question, 0));
        tap(preview.findViewById(R.id.iv_title_back));
        assertTrue(preview.isFinishing());

        tap(item(form, R.id.recycler_task_class, 0));
        tap(form.findViewById(R.id.tv_submit));
        waitFor(() -> "伴读计划发布成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !before.contains(plans(listRoot).getItem(0).id));
        String id = plans(listRoot).getItem(0).id;
        List<AccompanyQuestionBean> asked = server().getComPreviewCheckPointInfo("cp11", id).toBlocking().first().data.questionEvents;
        assertEquals(1, asked.size());
        assertEquals("q112", asked.get(0).questionId);
        assertEquals(2, server().getComPreviewCheckPointInfo("cp12", id).toBlocking().first().data.questionEvents.size());
        assertEquals(1, server().getAccompanyReadInfo(id).toBlocking().first().data.pushRate);
    }

    @Test
    public void readTheChapterOfACheckpoint() {
        CompanyReadListActivity list = planList();
        tap(row(root(list), "p2"));
        CompanyReadPreviewActivity preview = next(list, CompanyReadPreviewActivity.class);
        TextView read = page(preview, 0).findViewById(R.id.btn_read_book);
        assertEquals("阅读关联章节", read.getText().toString());
        tap(read);
        assertEquals("打开中...", read.getText().toString());
        assertFalse(read.isEnabled());
        waitFor(() -> FBReader.getOpenedBookPath() != null && read.isEnabled());
        File book = new File(FBReader.getOpenedBookPath());
        assertTrue(book.getPath().startsWith(PathConfig.DOWNLOAD_PATH) && book.length() > 0);
        assertEquals("小王子", FBReader.getOpenedBookName());
        assertEquals("阅读关联章节", read.getText().toString());

        // the next checkpoint's chapter is in the same book, already on the device: no second download
        book.setLastModified(0);
        TextView next = page(preview, 1).findViewById(R.id.btn_read_book);
        tap(next);
        assertEquals(0, book.lastModified());
        assertEquals(book.getPath(), FBReader.getOpenedBookPath());
        assertTrue(next.isEnabled());
        assertEquals(View.GONE, page(preview, 2).findViewById(R.id.btn_read_book).getVisibility());
    }
}
