/*
 * Lets the user pick a grade and then a class from one shared picker dialog, in a flow chosen by
 * the "FROM" extra. In the "REGISTER" flow the choice is copied into the registration bean, which
 * is then handed on to ResetNameActivity. Otherwise the current user's grade and class are
 * prefilled, and confirming sends an update request through the model; the screen closes when a
 * "Update_Register_Success" string result arrives. The screen also closes on a REGISTER_COMPLETE
 * event-bus message, so it registers with EventBus in inCreate and unregisters in inDestroy.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.RegisterUserBean;
import com.lornebex.qinghu.teacher.data.bean.UserInfoBean;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.model.activity.LoginModel;
import com.lornebex.qinghu.teacher.net.request.RequestUpdateUserRegisterOrgInfo;
import com.lornebex.qinghu.teacher.presenter.dialog.SelectGradeClassDialog;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.view.activity.SelectClassView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectClassActivity extends ActivityPresenter<LoginModel, SelectClassView> {
    private String from;
    private RegisterUserBean mRegisterUserBean;
    private UserInfoBean mUserInfo;

    /**
     * Starts the update flow with the user bean stored under "USER_INFO"; inCreate dereferences
     * that bean at once, so it must not be null.
     */
    public static void newInstance(Activity from, UserInfoBean mUserInfo) {
        Intent intent = new Intent(from, SelectClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_INFO", mUserInfo);
        intent.putExtras(bundle);
        intent.putExtra("FROM", "COMMON");
        from.startActivity(intent);
    }

    /**
     * Starts the registration flow; on confirm this same bean collects the grade and class names
     * and is passed on to ResetNameActivity.
     */
    public static void newInstance(Activity from, RegisterUserBean registerUserBean) {
        Intent intent = new Intent(from, SelectClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("register_user_bean", registerUserBean);
        intent.putExtras(bundle);
        intent.putExtra("FROM", "REGISTER");
        from.startActivity(intent);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public Class<SelectClassView> getRootViewClass() {
        return SelectClassView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    private SelectGradeClassDialog mSelectGradeClassDialog;

    @Override
    public void inCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        // Any value other than "REGISTER", including a missing extra, takes the update branch and
        // expects a "USER_INFO" bean in the extras.
        from = getIntent().getStringExtra("FROM");
        if ("REGISTER".equals(from)) {
            mRegisterUserBean = (RegisterUserBean) getIntent().getExtras().getSerializable("register_user_bean");
        } else {
            mUserInfo = (UserInfoBean) getIntent().getExtras().getSerializable("USER_INFO");
            getViewRef().setClass(mUserInfo.className);
            getViewRef().setGrade(mUserInfo.gradeName);
        }
        getViewRef().setTitleView(from);
        // Clicks on these four views reach onClick below, and they are the only ids it handles.
        bindSingleTimeClickListener(R.id.iv_title_back, R.id.tv_title_right, R.id.ll_select_grade, R.id.ll_select_class);

        // One dialog instance serves both pickers. The callback routes by type: "GRADE" fills the
        // grade, and any other type fills the class.
        mSelectGradeClassDialog = new SelectGradeClassDialog();
        mSelectGradeClassDialog.setSelectCallback(new SelectGradeClassDialog.SelectCallback() {
            @Override
            public void callback(String type, String name) {
                if ("GRADE".equals(type)) {
                    getViewRef().setGrade(name);
                } else {
                    getViewRef().setClass(name);
                }
            }
        });
    }

    /**
     * Runs on the main thread; only REGISTER_COMPLETE is acted on, and it closes this screen once
     * registration finishes in a later step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        switch (messageEvent.what) {
            case IEventBusMsg.REGISTER_COMPLETE:
                finish();
                break;
        }
    }

    @Override
    protected void inDestroy() {
        super.inDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The shared dialog gets its type set before every show, because the same instance is reused
     * for grades and classes.
     */
    private void showSelectDialog(String type) {
        mSelectGradeClassDialog.setType(type);
        mSelectGradeClassDialog.show(getSupportFragmentManager());
    }

    @Override
    public <T> void onSuccess(T t) {
        // Only the exact string "Update_Register_Success" closes the screen; any other result is
        // ignored.
        if (t instanceof String) {
            if ("Update_Register_Success".equals(t)) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_title_right: {
                // In registration nothing is sent to the server here. The names are copied into
                // the bean and the next step opens, and only after checkContent passes.
                if ("REGISTER".equals(from)) {
                    if (checkContent()) {
                        mRegisterUserBean.className = getViewRef().getClassName();
                        mRegisterUserBean.gradeName = getViewRef().getGradeName();
                        ResetNameActivity.newInstance(this, mRegisterUserBean);
                    }
                } else {
                    updateGradeClass();
                }
            }
            break;
            case R.id.ll_select_grade: {
                // Preselection only happens in the update flow; in registration mUserInfo is null,
                // so the dialog opens with nothing preselected.
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.gradeName)) {
                    mSelectGradeClassDialog.setSelectedItem(mUserInfo.gradeName);
                }
                showSelectDialog("GRADE");
            }
            break;
            case R.id.ll_select_class: {
                // A class can't be picked before a grade: with an empty grade, a toast asks for
                // one and the dialog is not shown.
                if (TextUtils.isEmpty(getViewRef().getGradeName())) {
                    UICToast.instance().showNormalToast("请先选择年级！");
                    return;
                }
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.className)) {
                    mSelectGradeClassDialog.setSelectedItem(mUserInfo.className);
                }
                showSelectDialog("CLASS");
            }
            break;
        }
    }

    /**
     * Returns true only when both grade and class are non-empty. Grade is checked first, so with
     * both blank only the grade toast appears.
     */
    private boolean checkContent() {
        if (TextUtils.isEmpty(getViewRef().getGradeName())) {
            UICToast.instance().showNormalToast("请选择年级！");
            return false;
        }
        if (TextUtils.isEmpty(getViewRef().getClassName())) {
            UICToast.instance().showNormalToast("请选择班级！");
            return false;
        }
        return true;
    }

    /**
     * Sends class, grade and the current user bean as one update request; a success comes back as
     * the string handled in onSuccess.
     */
    private void updateGradeClass() {
        if (checkContent()) {
            RequestUpdateUserRegisterOrgInfo requestUpdateUserRegisterOrgInfo =
                    RequestUpdateUserRegisterOrgInfo.getUpdateClass(
                            getViewRef().getClassName(), getViewRef().getGradeName(), mUserInfo);
            getModelRef().updateUserRegisterOrgInfo(requestUpdateUserRegisterOrgInfo);
        }
    }
}
