/*
 * Builds and fills the home page fragment's views. initView adds the four function entries in a
 * fixed order and wires the three "more" links. Callers then fill each section through its setter,
 * which clears the section and inflates one item per element; bindData and setMessageNumber fill
 * the outstanding work and the badge. Item taps open native screens or web pages whose addresses
 * come from WebUrlManager. The state view shows loading from initView, and switching away from it
 * is left to callers through getStateView.
 */
package com.lornebex.qinghu.teacher.view.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.widget.stateview.StateView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.BookStoreBookInfo;
import com.lornebex.qinghu.teacher.data.bean.HomePageFunctionBean;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.net.response.BrilliantBookListResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseHomePage;
import com.lornebex.qinghu.teacher.net.response.ResponseHomePageVideos;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.AudioPlayActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.CompanyReadListActivity;
import com.lornebex.qinghu.teacher.presenter.activity.homepage.ReadEvaluateActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.SingleWebActivity;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;

import java.util.List;

import butterknife.BindView;

/**
 * The home page: the function grid, the book, book-list and video sections (each item opens its
 * screen, each "更多" the full web list), the first outstanding student work, and the unread badge.
 */
public class HomePageView extends BaseView {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.tv_homepage_message_num)
    TextView tvMessageNum;
    @BindView(R.id.ll_home_functions)
    LinearLayout llFunctions;
    @BindView(R.id.ll_hot_books)
    LinearLayout llHotBooks;
    @BindView(R.id.ll_all_books)
    LinearLayout llAllBooks;
    @BindView(R.id.ll_audio_books)
    LinearLayout llAudioBooks;
    @BindView(R.id.ll_brilliant_books)
    LinearLayout llBrilliantBooks;
    @BindView(R.id.ll_video_courses)
    LinearLayout llVideoCourses;
    @BindView(R.id.iv_good_work_cover)
    ImageView ivGoodWorkCover;
    @BindView(R.id.tv_good_work_user)
    TextView tvGoodWorkUser;
    @BindView(R.id.tv_good_work_content)
    TextView tvGoodWorkContent;

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initView() {
        // Loading stays until a caller changes the state view; no method here changes it.
        stateView.showLoadingLayout();
        // Entries appear in the order they are added: evaluate, accompany, read analysis, class
        // management. Each type needs a case in openFunction, or its tap does nothing.
        addFunction(HomePageFunctionBean.EVALUATE, "阅读测评", R.drawable.ic_home_evaluate);
        addFunction(HomePageFunctionBean.ACCOMPANY, "伴读计划", R.drawable.ic_home_accompany);
        addFunction(HomePageFunctionBean.READ_ANALYSIS, "阅读分析", R.drawable.ic_home_read_analysis);
        addFunction(HomePageFunctionBean.CLASS_MANAGEMENT, "班级管理", R.drawable.ic_home_class_management);
        View root = getContentView();
        root.findViewById(R.id.tv_all_books_more).setOnClickListener(
                v -> EasyWebActivity.newInstance(mActivity, WebUrlManager.getHomepageAllBooks()));
        root.findViewById(R.id.tv_audio_books_more).setOnClickListener(
                v -> EasyWebActivity.newInstance(mActivity, WebUrlManager.getHomepageAudioBooks()));
        root.findViewById(R.id.tv_book_lists_more).setOnClickListener(
                v -> EasyWebActivity.newInstance(mActivity, WebUrlManager.getHomepageBookLists()));
    }

    /**
     * Inflates one grid entry with attachToRoot false, so llFunctions supplies the layout params
     * and addView attaches the entry after its icon, title and listener are set.
     */
    private void addFunction(int type, String title, int iconResId) {
        HomePageFunctionBean bean = new HomePageFunctionBean();
        bean.type = type;
        bean.title = title;
        bean.iconResId = iconResId;
        View item = LayoutInflater.from(mActivity).inflate(R.layout.item_home_function, llFunctions, false);
        ((ImageView) item.findViewById(R.id.iv_function_icon)).setImageResource(bean.iconResId);
        ((TextView) item.findViewById(R.id.tv_function_title)).setText(bean.title);
        // The lambda keeps its own bean, so each entry opens its own type.
        item.setOnClickListener(v -> openFunction(bean.type));
        llFunctions.addView(item);
    }

    /**
     * Types without a case fall to default and do nothing.
     */
    private void openFunction(int type) {
        switch (type) {
            case HomePageFunctionBean.EVALUATE:
                ReadEvaluateActivity.newInstance(mActivity);
                break;
            case HomePageFunctionBean.ACCOMPANY:
                CompanyReadListActivity.newInstance(mActivity);
                break;
            case HomePageFunctionBean.READ_ANALYSIS:
                EasyWebActivity.newInstance(mActivity, WebUrlManager.getReadAnalysis());
                break;
            case HomePageFunctionBean.CLASS_MANAGEMENT:
                EasyWebActivity.newInstance(mActivity, WebUrlManager.getHomepageClassManagement());
                break;
            default:
                break;
        }
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * true shows the pull-to-refresh header running, false ends it.
     */
    public void setRefresh(boolean refresh) {
        if (refresh) {
            // autoRefreshAnimationOnly shows the header animating without firing the refresh
            // listener, so this call starts no reload.
            refreshLayout.autoRefreshAnimationOnly();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Takes the home page (a ResponseHomePage): shows the first outstanding work, if any.
     */
    public void bindData(Object data) {
        // The cast throws ClassCastException for anything but a ResponseHomePage; its data field
        // must be non-null.
        List<ResponseHomePage.StudentDynamic> works = ((ResponseHomePage) data).data.greatStudentDynamic;
        // A null or empty list shows the no-works text and clears the content, but leaves the
        // cover image as it was.
        if (works == null || works.isEmpty()) {
            tvGoodWorkUser.setText("暂无作品");
            tvGoodWorkContent.setText("");
            return;
        }
        // Only the first work is shown; the others are ignored.
        ResponseHomePage.StudentDynamic work = works.get(0);
        tvGoodWorkUser.setText(work.userName);
        tvGoodWorkContent.setText(work.content);
        loadCover(ivGoodWorkCover, work.coverUrl);
    }

    public void setHotBooks(List<BookStoreBookInfo> books) {
        // Clearing first makes each call replace the section instead of adding to it; books must
        // be non-null.
        llHotBooks.removeAllViews();
        for (BookStoreBookInfo book : books) {
            // Each lambda keeps its own book, so every cover opens its own book's id.
            addItem(llHotBooks, book.coverUrl, book.bookName, v -> BookInfoActivity.goBookInfo(mActivity, book.id));
        }
    }

    public void setAllBooks(List<BookStoreBookInfo> books) {
        llAllBooks.removeAllViews();
        for (BookStoreBookInfo book : books) {
            addItem(llAllBooks, book.coverUrl, book.bookName, v -> BookInfoActivity.goBookInfo(mActivity, book.id));
        }
    }

    public void setAudioBooks(List<BookStoreBookInfo> books) {
        llAudioBooks.removeAllViews();
        for (BookStoreBookInfo book : books) {
            // Audio books open the player rather than the book page.
            addItem(llAudioBooks, book.coverUrl, book.bookName, v -> AudioPlayActivity.newInstance(mActivity, book.id));
        }
    }

    public void setBrilliantBooks(List<BrilliantBookListResponse.BookListBean> bookLists) {
        llBrilliantBooks.removeAllViews();
        for (BrilliantBookListResponse.BookListBean bookList : bookLists) {
            addItem(llBrilliantBooks, bookList.coverUrl, bookList.name,
                    v -> EasyWebActivity.newInstance(mActivity, WebUrlManager.getHomepageBookListInfo(bookList.id)));
        }
    }

    public void setVideoCourses(List<ResponseHomePageVideos.VideoBean> videos) {
        llVideoCourses.removeAllViews();
        for (ResponseHomePageVideos.VideoBean video : videos) {
            // A course without a video address is only listed.
            addItem(llVideoCourses, video.coverUrl, video.title, TextUtils.isEmpty(video.videoUrl) ? null
                    : v -> SingleWebActivity.newInstance(mActivity, video.videoUrl));
        }
    }

    /**
     * Shared by all five book sections. It inflates item_home_book, loads the cover and the name,
     * and sets listener; a null listener leaves the item with no click action.
     */
    private void addItem(LinearLayout section, String coverUrl, String name, View.OnClickListener listener) {
        View item = LayoutInflater.from(mActivity).inflate(R.layout.item_home_book, section, false);
        loadCover(item.findViewById(R.id.iv_cover), coverUrl);
        ((TextView) item.findViewById(R.id.tv_book_name)).setText(name);
        item.setOnClickListener(listener);
        section.addView(item);
    }

    private void loadCover(ImageView imageView, String url) {
        // The same default cover shows while loading and when loading fails, and the image is not
        // cropped.
        Glide.with(mActivity)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.ic_default_cover).error(R.drawable.ic_default_cover))
                .into(imageView);
    }

    public void setMessageNumber(int number) {
        // The badge hides at 0 or below, and its text is still set; 5 shows "5" and 120 shows
        // "99+".
        tvMessageNum.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        tvMessageNum.setText(number > 99 ? "99+" : String.valueOf(number));
    }
}
