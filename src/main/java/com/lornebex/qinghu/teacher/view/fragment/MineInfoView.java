/*
 * Holds the mine page's views and offers setters that the caller drives. getRootViewId names the
 * layout, and the @BindView fields take views from it by id. setMessageNumber updates the badge,
 * and loadProfile fills the name, school and avatar from a profile response.
 */
package com.lornebex.qinghu.teacher.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.widget.stateview.StateView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.net.response.ResponseUserProfile;

import butterknife.BindView;

/**
 * The mine tab: avatar, name and school, the unread badge, and the rows that open the mine screens.
 */
public class MineInfoView extends BaseView {
    /**
     * Exposed through getStateView so the caller can switch it between its loading and exception
     * layouts.
     */
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.tv_mine_message_num)
    TextView tvMessageNum;
    @BindView(R.id.iv_mine_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_mine_name)
    TextView tvName;
    @BindView(R.id.tv_mine_school)
    TextView tvSchool;

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_mine_info;
    }

    @Override
    protected void initView() {
    }

    public StateView getStateView() {
        return stateView;
    }

    /**
     * Zero or below hides the badge, 1 to 99 show as they are, and larger numbers are capped: 5
     * shows "5" and 150 shows "99+". The text is set even while the badge is hidden.
     */
    public void setMessageNumber(int number) {
        tvMessageNum.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        tvMessageNum.setText(number > 99 ? "99+" : String.valueOf(number));
    }

    /**
     * profile must not be null. The avatar loads through Glide tied to mActivity's lifecycle and
     * is cut to a circle. The default avatar shows while it loads and stays if the load fails.
     */
    public void loadProfile(ResponseUserProfile.Data profile) {
        tvName.setText(profile.userName);
        tvSchool.setText(profile.schoolName);
        Glide.with(mActivity)
                .load(profile.avatarUrl)
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar))
                .into(ivAvatar);
    }
}
