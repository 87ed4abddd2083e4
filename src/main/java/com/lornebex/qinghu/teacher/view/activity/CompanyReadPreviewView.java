/*
 * initView tints the status bar with the teacher theme colour. The title depends on both the
 * stored title and the pause status, so setTitle and setStopStatus can be called in either order,
 * and each one redraws the title. setData builds a pager adapter with one PreviewFragment per
 * checkpoint, using the checkpoint name as the tab title, and links the tabs to the pager.
 * getPreviewQus then gathers the ticked questions from every PreviewFragment in the activity's
 * fragment manager.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.google.android.material.tabs.TabLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.ComPreviewCheckPointBean;
import com.lornebex.qinghu.teacher.data.bean.ComQuNewBean;
import com.lornebex.qinghu.teacher.data.bean.ComQusNewBean;
import com.lornebex.qinghu.teacher.frame.util.StatusBarTool;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.presenter.fragment.accompanyread.PreviewFragment;

import java.util.List;

/**
 * The preview of a plan: one page per checkpoint under tabs with the checkpoint names. All pages
 * are kept, so the questions ticked on any of them are still known when the preview closes.
 */
public class CompanyReadPreviewView extends BaseView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private String mTitle;
    /**
     * Starts at 1, so the title has no pause suffix until setStopStatus passes 0. Any value other
     * than 0 shows the plain title.
     */
    private int mStopStatus = 1;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_company_read_preview;
    }

    @Override
    protected void initView() {
        StatusBarTool.instance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.instance().setStatusBarMode(mActivity, false);
    }

    public void setTitle(String title) {
        mTitle = title;
        showTitle();
    }

    /**
     * 0: the plan is paused, which the title tells.
     */
    public void setStopStatus(int stopStatus) {
        mStopStatus = stopStatus;
        showTitle();
    }

    private void showTitle() {
        // With the title "T" and status 0, this shows "T（已暂停）".
        tvTitle.setText(mStopStatus == 0 ? mTitle + "（已暂停）" : mTitle);
    }

    public StateView getStateView() {
        return stateView;
    }

    public void setData(List<ComPreviewCheckPointBean> list) {
        // The offscreen limit equals the page count, and at least 1, so every page stays alive.
        // With 5 checkpoints the limit is 5, which covers the 4 pages to either side of any page.
        viewPager.setOffscreenPageLimit(Math.max(1, list.size()));
        viewPager.setAdapter(new FragmentPagerAdapter(mActivity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // getItem is called only when the manager holds no fragment yet for that position.
                return PreviewFragment.newInstance(list.get(position));
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return list.get(position).checkpointsName;
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The questions ticked on the pages, per checkpoint; null when none is ticked.
     */
    public ComQusNewBean getPreviewQus() {
        ComQusNewBean bean = new ComQusNewBean();
        // Scans every fragment of the activity's manager rather than asking the pager by position.
        // This relies on the offscreen limit above keeping every page alive. A page that returns
        // null, or has no ticked question, is left out.
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PreviewFragment) {
                ComQuNewBean qu = ((PreviewFragment) fragment).getPreviewQu();
                if (qu != null && !qu.questionIds.isEmpty()) {
                    bean.list.add(qu);
                }
            }
        }
        // For example, if two of three pages have ticks, the bean holds two entries; if no page
        // has ticks, the caller gets null.
        return bean.list.isEmpty() ? null : bean;
    }
}
