/*
 * Every tab switch goes through showFragmentByPosition. It checks the matching radio button, adds
 * the tab's fragment under its tag the first time, hides every other existing fragment and shows
 * the chosen one in one immediate commit, then remembers that fragment as the current one.
 * initView fills the fragment slots from the fragment manager first, so kept fragments are reused
 * after a re-creation. The remaining methods forward work to tab fragments. Most of them skip a
 * tab that has not been made or has no view, but the bookshelf actions expect the bookshelf
 * fragment to exist.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.net.response.MessageCountResponse;
import com.lornebex.qinghu.teacher.presenter.fragment.BookShelfFragment;
import com.lornebex.qinghu.teacher.presenter.fragment.CommunityFragment;
import com.lornebex.qinghu.teacher.presenter.fragment.HomePageFragment;
import com.lornebex.qinghu.teacher.presenter.fragment.MineInfoFragment;
import com.lornebex.qinghu.teacher.presenter.fragment.TaskFragment;

/**
 * The home shell: five tabs (home page, bookshelf, tasks, community, mine), each a fragment that is
 * made on first use and then shown or hidden; the bookshelf's delete bar, which takes the tab
 * bar's place; the unread badge and the floating audio icon.
 */
public class HomeActivityView extends BaseView {
    /**
     * The tab index is appended to this prefix, so the community tab's tag is "home_tab_3".
     */
    private static final String TAG_TAB = "home_tab_";
    /**
     * These positions index both TAB_IDS and mFragments, so their order must match the order of
     * the radio button ids.
     */
    private static final int HOME_PAGE = 0;
    private static final int BOOKSHELF = 1;
    private static final int TASK = 2;
    private static final int COMMUNITY = 3;
    private static final int MINE = 4;
    private static final int[] TAB_IDS = {R.id.rb_bottom_home_page, R.id.rb_bottom_bookshelf,
            R.id.rb_bottom_task, R.id.rb_bottom_community, R.id.rb_bottom_mine};

    @BindView(R.id.rg_bottom)
    RadioGroup rgBottom;
    @BindView(R.id.fl_home_tabs)
    View flHomeTabs;
    @BindView(R.id.iv_audio_play)
    ImageView ivAudioPlay;
    @BindView(R.id.ll_bookshelf_del_bar)
    LinearLayout llBookshelfDelBar;
    @BindView(R.id.tv_bookshelf_select_all)
    TextView tvBookshelfSelectAll;
    @BindView(R.id.tv_mine_message_num)
    TextView tvMineMessageNum;

    /**
     * One slot per tab, in position order. A slot is null until its tab is first shown or its
     * fragment is found again by tag.
     */
    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    /**
     * Null until showFragmentByPosition first runs, even when initView found kept fragments.
     */
    private Fragment mCurrentFragment;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        // Tabs the system kept across a re-creation are taken over rather than made twice.
        FragmentManager fm = mActivity.getSupportFragmentManager();
        for (int i = 0; i < mFragments.length; i++) {
            // A tab with no kept fragment leaves its slot null, and the fragment is made on the
            // first switch to that tab.
            mFragments[i] = fm.findFragmentByTag(TAG_TAB + i);
        }
    }

    public void switchHomePage() {
        showFragmentByPosition(HOME_PAGE);
    }

    public void switchBookShelf() {
        showFragmentByPosition(BOOKSHELF);
    }

    public void switchTaskIndex() {
        showFragmentByPosition(TASK);
    }

    public void switchCommunityIndex() {
        showFragmentByPosition(COMMUNITY);
    }

    public void switchMineIndex() {
        showFragmentByPosition(MINE);
    }

    public void showFragmentByPosition(int position) {
        // The radio button is checked here, so the bottom bar matches whichever way the switch was
        // asked for. position must be 0 to 4, or the array access throws.
        rgBottom.check(TAB_IDS[position]);
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        if (mFragments[position] == null) {
            mFragments[position] = newFragment(position);
            // The fragment is added to fl_home_content under its tag, which lets initView find it
            // again after a re-creation.
            ft.add(R.id.fl_home_content, mFragments[position], TAG_TAB + position);
        }
        // The other fragments are hidden rather than removed, so each tab keeps its fragment and
        // is not built again.
        for (Fragment fragment : mFragments) {
            if (fragment != null && fragment != mFragments[position]) {
                ft.hide(fragment);
            }
        }
        // The change is applied at once, and it does not throw after the state has been saved;
        // mCurrentFragment is updated only after the commit.
        ft.show(mFragments[position]).commitNowAllowingStateLoss();
        mCurrentFragment = mFragments[position];
    }

    private Fragment newFragment(int position) {
        // Position 0 falls through to default and gets the home page fragment.
        switch (position) {
            case BOOKSHELF:
                return new BookShelfFragment();
            case TASK:
                return new TaskFragment();
            case COMMUNITY:
                return new CommunityFragment();
            case MINE:
                return new MineInfoFragment();
            default:
                return new HomePageFragment();
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Shows the unread count on the mine tab and hands it to the home page and mine tabs; null
     * (the count could not be had) shows none.
     */
    public void setMessageInfo(MessageCountResponse response) {
        // When response is present, its data must not be null. The badge is hidden at 0, and it
        // shows "99+" above 99, so a count of 150 shows "99+" while 42 shows "42".
        int number = response == null ? 0 : response.data.totalMsgNum;
        tvMineMessageNum.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        tvMineMessageNum.setText(number > 99 ? "99+" : String.valueOf(number));
        // The count reaches only tabs that exist and have a view, so a tab made later does not get
        // it from this call.
        if (mFragments[HOME_PAGE] != null && mFragments[HOME_PAGE].getView() != null) {
            ((HomePageFragment) mFragments[HOME_PAGE]).updateMessageNumber(number);
        }
        if (mFragments[MINE] != null && mFragments[MINE].getView() != null) {
            ((MineInfoFragment) mFragments[MINE]).updateMessageNumber(number);
        }
    }

    /**
     * true when every book on the shelf is selected: the button then offers to undo that.
     */
    public void notifyAllSelectStatus(boolean allSelected) {
        tvBookshelfSelectAll.setText(allSelected ? "取消全选" : "全选");
    }

    public void setBookShelfDelState(boolean isShow) {
        setIsShowingBookShelfDelBar(isShow);
    }

    /**
     * The delete bar replaces the tab bar; hiding it also takes the shelf out of delete mode.
     */
    public void setIsShowingBookShelfDelBar(boolean isShow) {
        // The delete bar and the tab bar are never both visible; showing one hides the other.
        llBookshelfDelBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        flHomeTabs.setVisibility(isShow ? View.GONE : View.VISIBLE);
        // The bookshelf is told to leave edit mode only when the bar is being hidden and that tab
        // has been made.
        if (!isShow && mFragments[BOOKSHELF] != null) {
            ((BookShelfFragment) mFragments[BOOKSHELF]).setEditMode(false);
        }
    }

    public boolean getIsShowingBookShelfDelBar() {
        // The bar's visibility is the only record of delete mode kept in this class.
        return llBookshelfDelBar.getVisibility() == View.VISIBLE;
    }

    public void resetNormalBookShelfLayout() {
        setIsShowingBookShelfDelBar(false);
    }

    /**
     * The bookshelf slot must already hold a fragment here; unlike the reload methods, there is no
     * null check.
     */
    public void bottomTabDel() {
        ((BookShelfFragment) mFragments[BOOKSHELF]).deleteSelected();
    }

    /**
     * The bookshelf slot must already hold a fragment here as well.
     */
    public void notifyAllSelectStatusByBookShelf() {
        ((BookShelfFragment) mFragments[BOOKSHELF]).selectAll();
    }

    public void bottomTabComplete() {
        resetNormalBookShelfLayout();
    }

    public void reloadCommunityFragment() {
        // Unlike the task and mine reloads, this one does not require the fragment's view to
        // exist.
        if (mFragments[COMMUNITY] != null) {
            ((CommunityFragment) mFragments[COMMUNITY]).reload();
        }
    }

    public void reloadTaskFragment() {
        if (mFragments[TASK] != null && mFragments[TASK].getView() != null) {
            ((TaskFragment) mFragments[TASK]).reload();
        }
    }

    public void reloadMineFragment() {
        if (mFragments[MINE] != null && mFragments[MINE].getView() != null) {
            ((MineInfoFragment) mFragments[MINE]).getData();
        }
    }

    public void controlAudioPlayIconVisible(boolean isPlaying) {
        // The floating audio icon is shown only while isPlaying is true.
        ivAudioPlay.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
    }
}
