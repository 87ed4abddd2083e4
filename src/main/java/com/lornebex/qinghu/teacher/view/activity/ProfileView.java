/*
 * Shows the user's profile once loadProfile receives it, and sends taps on the name, school and
 * class rows to their screens. mUserInfo is the state these share: loadProfile copies school,
 * grade and class into it, and the school and class listeners pass that same object to the
 * pickers. A tap before any profile arrives passes an object whose fields were never filled from a
 * profile. The state view shows loading from initView until loadProfile switches it to the data
 * layout.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.widget.stateview.StateView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.UserInfoBean;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.net.response.ResponseUserProfile;
import com.lornebex.qinghu.teacher.presenter.activity.login.SelectClassActivity;
import com.lornebex.qinghu.teacher.presenter.activity.login.SelectSchoolActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;

import butterknife.BindView;

/**
 * The profile: avatar, name, phone, school and class. The name opens the name web page; school and
 * class open their pickers with the current values.
 */
public class ProfileView extends BaseView {
    @BindView(R.id.iv_title_back)
    ImageView ivBack;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.tv_profile_name)
    TextView tvName;
    @BindView(R.id.tv_profile_phone)
    TextView tvPhone;
    @BindView(R.id.tv_profile_school)
    TextView tvSchool;
    @BindView(R.id.tv_profile_class)
    TextView tvClass;

    /**
     * Created once and never replaced, so the listeners set in initView see every later update
     * made by loadProfile.
     */
    private final UserInfoBean mUserInfo = new UserInfoBean();

    @Override
    protected int getRootViewId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initView() {
        // Loading stays until loadProfile runs; no method here shows an error layout, which is
        // left to callers through getStateLayout().
        stateView.showLoadingLayout();
        View root = getContentView();
        root.findViewById(R.id.ll_profile_name).setOnClickListener(
                v -> EasyWebActivity.newInstance(mActivity, WebUrlManager.getPersonalName()));
        root.findViewById(R.id.ll_profile_school).setOnClickListener(
                v -> SelectSchoolActivity.newInstance(mActivity, mUserInfo));
        root.findViewById(R.id.ll_profile_class).setOnClickListener(
                v -> SelectClassActivity.newInstance(mActivity, mUserInfo));
    }

    public View getIvBack() {
        return ivBack;
    }

    public View getIvAvatar() {
        return ivAvatar;
    }

    public StateView getStateLayout() {
        return stateView;
    }

    public void loadProfile(ResponseUserProfile.Data profile) {
        // Only school, grade and class are kept for the pickers; name, phone and avatar go
        // straight to their views.
        mUserInfo.schoolName = profile.schoolName;
        mUserInfo.gradeName = profile.gradeName;
        mUserInfo.className = profile.className;
        tvName.setText(profile.userName);
        tvPhone.setText(profile.phone);
        tvSchool.setText(profile.schoolName);
        // Grade and class are joined with no separator and a null part becomes empty: grade "Grade
        // 3" with class null shows "Grade 3", and both null show empty text.
        tvClass.setText((profile.gradeName == null ? "" : profile.gradeName) + (profile.className == null ? "" : profile.className));
        setAvatar(profile.avatarUrl);
        stateView.showDataLayout();
    }

    public void setAvatar(String path) {
        // The image is cropped to a circle, and the default avatar shows while loading and when
        // loading fails.
        Glide.with(mActivity)
                .load(path)
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_default_avatar))
                .into(ivAvatar);
    }
}
