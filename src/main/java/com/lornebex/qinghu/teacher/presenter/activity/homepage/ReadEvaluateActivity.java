/*
 * Builds a two-tab screen: a ViewPager whose adapter creates the evaluation-books fragment for the
 * first page and the accompany-read home fragment for the second. A TabLayout takes its labels
 * from the same TITLES array. Only the back button is given a click.
 */
package com.lornebex.qinghu.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.base.BaseActivity;
import com.lornebex.qinghu.teacher.presenter.fragment.accompanyread.AccompanyHomeFragment;
import com.lornebex.qinghu.teacher.presenter.fragment.accompanyread.TestBooksFragment;

/**
 * 阅读测评 (the home page's evaluation entry): the evaluation books, and the accompany-read plans
 * that give their checkpoints and questions to a class, under two tabs.
 */
public class ReadEvaluateActivity extends BaseActivity {

    /**
     * Tab labels in page order. The array's length is also the page count, so a new page needs a
     * new entry here and a matching branch in getItem.
     */
    private static final String[] TITLES = {"测评书目", "伴读计划"};

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, ReadEvaluateActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_evaluate);
        ViewPager viewPager = get(R.id.view_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state; a neighbour page the pager keeps alive stays at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gets the accompany-read fragment; with a count of 2,
                // that is only position 1.
                return position == 0 ? new TestBooksFragment() : new AccompanyHomeFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = get(R.id.tab_layout);
        // setupWithViewPager builds its tabs from the adapter's getPageTitle, so it has to run
        // after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        bindSingleClicks(R.id.iv_title_back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }
}
