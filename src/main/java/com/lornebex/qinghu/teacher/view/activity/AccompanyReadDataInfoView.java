/*
 * initView gathers the three tab labels and the three underlines into arrays that checkTab indexes
 * by tab number, so an index must be 0, 1 or 2. initTab must run before any tab is chosen, because
 * it stores the checkpoint that newFragment hands to every fragment it makes. Choosing a tab
 * recolours the labels and shows only the chosen underline. Then one transaction adds that tab's
 * fragment if it is needed, hides the others and shows it, and the transaction is committed at
 * once.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.presenter.fragment.accompanyread.AccuracyRateFragment;
import com.lornebex.qinghu.teacher.presenter.fragment.accompanyread.ReadDetailsFragment;

/**
 * A checkpoint's data under three tabs: the accuracy per question, the students who have finished
 * and those who have not. Each tab is a fragment, made on first use and then shown or hidden.
 */
public class AccompanyReadDataInfoView extends BaseView {

    private static final String TAG_TAB = "data_info_tab_";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_check_point_name)
    TextView tvCheckPointName;
    @BindView(R.id.tv_tab_1)
    TextView tvTab1;
    @BindView(R.id.tv_tab_2)
    TextView tvTab2;
    @BindView(R.id.tv_tab_3)
    TextView tvTab3;
    @BindView(R.id.v_tab_1)
    View vTab1;
    @BindView(R.id.v_tab_2)
    View vTab2;
    @BindView(R.id.v_tab_3)
    View vTab3;

    private TextView[] mTabTexts;
    private View[] mTabLines;
    /**
     * One slot per tab index. A slot stays null until its tab is first chosen or its fragment is
     * found again by tag.
     */
    private final Fragment[] mFragments = new Fragment[3];
    private AccompanyReadCheckPointBean mCheckPointBean;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_accompany_read_data_info;
    }

    @Override
    protected void initView() {
        mTabTexts = new TextView[]{tvTab1, tvTab2, tvTab3};
        mTabLines = new View[]{vTab1, vTab2, vTab3};
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Names the checkpoint and shows the first tab.
     */
    public void initTab(AccompanyReadCheckPointBean bean) {
        mCheckPointBean = bean;
        tvCheckPointName.setText(bean.name);
        checkTab(0);
    }

    public void checkTab(int index) {
        for (int i = 0; i < mTabTexts.length; i++) {
            // Only the chosen tab gets the theme colour and a visible underline. The others are
            // set INVISIBLE rather than GONE, so they keep their layout space.
            mTabTexts[i].setTextColor(ContextCompat.getColor(mActivity,
                    i == index ? R.color.colorThemeTeacher : R.color.colorTxtDarkGray));
            mTabLines[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mFragments[index] == null) {
            // A tab the system kept across a re-creation is taken over rather than made twice.
            mFragments[index] = fm.findFragmentByTag(TAG_TAB + index);
            if (mFragments[index] == null) {
                mFragments[index] = newFragment(index);
                // The tag is the prefix plus the index, for example "data_info_tab_2" for the
                // unfinished-students tab. This is the tag that the lookup above finds after a
                // re-creation.
                ft.add(R.id.fl_container, mFragments[index], TAG_TAB + index);
            }
        }
        // Every other fragment made so far is hidden rather than removed, so it is kept and not
        // built again when its tab is chosen later.
        for (Fragment fragment : mFragments) {
            if (fragment != null && fragment != mFragments[index]) {
                ft.hide(fragment);
            }
        }
        // The change is applied at once, and it does not throw when the activity has already saved
        // its state; a change made then may be missing after a re-creation.
        ft.show(mFragments[index]).commitNowAllowingStateLoss();
    }

    private Fragment newFragment(int index) {
        // Tabs 1 and 2 both get the read-details fragment, set to the finished or unfinished study
        // status. Index 0 falls through to default and gets the accuracy fragment.
        switch (index) {
            case 1:
                return ReadDetailsFragment.newInstance(mCheckPointBean, ReadDetailsFragment.STUDY_STATUS_DONE);
            case 2:
                return ReadDetailsFragment.newInstance(mCheckPointBean, ReadDetailsFragment.STUDY_STATUS_UNDONE);
            default:
                return AccuracyRateFragment.newInstance(mCheckPointBean);
        }
    }
}
