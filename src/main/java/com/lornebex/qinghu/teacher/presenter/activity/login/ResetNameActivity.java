/*
 * Collects the user's name to finish registration, and also works as a name screen when it is
 * started without the REGISTER marker. newInstance is the register entry: it stores the
 * RegisterUserBean and FROM=REGISTER in the intent, and inCreate reads the bean back only in that
 * case. Tapping the title-right action copies the name into the bean and sends it through
 * LoginModel.updateUserRegisterOrgInfo. onSuccess then turns the String result, or a DBUser, into
 * either the first-landing page or a plain finish.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.util.SharedPreferencesUtil;
import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.data.bean.RegisterUserBean;
import com.lornebex.qinghu.teacher.data.db.DBUser;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.model.activity.LoginModel;
import com.lornebex.qinghu.teacher.net.request.RequestUpdateUserRegisterOrgInfo;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.view.activity.ResetNameView;

import org.greenrobot.eventbus.EventBus;

public class ResetNameActivity extends ActivityPresenter<LoginModel, ResetNameView> {
    /**
     * Either REGISTER or whatever FROM extra the caller set; it decides the title and where a
     * successful DBUser leads.
     */
    private String from;
    private RegisterUserBean mRegisterUserBean;

    public static void newInstance(Activity context, RegisterUserBean registerUserBean) {
        Intent starter = new Intent(context, ResetNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("register_user_bean", registerUserBean);
        starter.putExtras(bundle);
        starter.putExtra("FROM", "REGISTER");
        context.startActivity(starter);
    }


    @Override
    public Class<ResetNameView> getRootViewClass() {
        return ResetNameView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        from = getIntent().getStringExtra("FROM");
        // The bean is read only for the register entry; otherwise mRegisterUserBean stays null.
        if ("REGISTER".equals(from))
            mRegisterUserBean = (RegisterUserBean) getIntent().getExtras().getSerializable("register_user_bean");

        getViewRef().setTitleView(from);

        bindSingleTimeClickListener(new int[]{
                R.id.iv_title_back,
                R.id.tv_title_right
        });
    }

    @Override
    public <T> void onSuccess(T bean) {
        // A DBUser ends the register flow in transToFirstLandingActivity; from any other entry it
        // just closes the screen.
        if (bean instanceof DBUser) {
            if ("REGISTER".equals(from))
                transToFirstLandingActivity();
            else
                ResetNameActivity.this.finish();
        } else if (bean instanceof String) {
            String str = (String) bean;
            if ("Fail".equals(str)) {
                UICToast.instance().showNormalToast("注册失败！");
            } else if ("Update_Register_Success".equals(str)) {
                // Update_Register_Success calls onSuccess again with the stored current user. If
                // that user is null, the instanceof test fails and nothing happens.
                DBUser dbUser = UserConfig.getCurrentUser();
                onSuccess(dbUser);
            }
        }
    }


    private void transToFirstLandingActivity() {
        // commit writes the login flag synchronously, before the web page opens.
        SharedPreferencesUtil.edit().putBoolean("is_login", true).commit();
        Intent intent = new Intent(this, EasyWebActivity.class);
        intent.putExtra("url", WebUrlManager.getFirstLoginIndexC());
        startActivity(intent);
        MessageEvent event = new MessageEvent();
        // REGISTER_COMPLETE is posted after the next activity starts and before this one finishes.
        event.what = IEventBusMsg.REGISTER_COMPLETE;
        EventBus.getDefault().post(event);
        finish();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        getViewRef().clearFocus();
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_title_right: {
                String name = getViewRef().getName();
                // An empty or null name stops here with a toast and sends no request.
                if (TextUtils.isEmpty(name)) {
                    UICToast.instance().showNormalToast("请输入姓名！");
                    return;
                }
                mRegisterUserBean.userName = name;
                RequestUpdateUserRegisterOrgInfo requestUpdateUserRegisterOrgInfo = RequestUpdateUserRegisterOrgInfo.getUpdateRegisterUser(mRegisterUserBean);
                getModelRef().updateUserRegisterOrgInfo(requestUpdateUserRegisterOrgInfo);
                break;
            }
            default:
                break;
        }
    }


    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
