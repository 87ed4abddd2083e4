/*
 * Shows one MessageFragment per message type in a ViewPager linked to a TabLayout. The page count
 * comes from TYPES, and each label comes from TITLES at the same index. Only the back button takes
 * a click.
 */
package com.lornebex.qinghu.teacher.presenter.activity.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.base.BaseActivity;
import com.lornebex.qinghu.teacher.presenter.fragment.MessageFragment;

/**
 * 消息中心: one page of messages per message type, under tabs.
 */
public class MessageCenterActivity extends BaseActivity {
    /** Message types, in tab order. */
    private static final int[] TYPES = {1, 2, 3, 4};
    /**
     * Read at the same index as TYPES. The two arrays must keep the same length: getCount uses
     * TYPES, so a shorter TITLES would throw in getPageTitle.
     */
    private static final String[] TITLES = {"系统通知", "作业", "社区", "资讯"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ViewPager viewPager = get(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page gets a new fragment built with its type. For example, position 2 gives
                // type 3 under the third label.
                return MessageFragment.instance(TYPES[position]);
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = get(R.id.tab_layout);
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
