/*
 * Shows one checkpoint of a reading plan in three tabs for a class, titled with the class name
 * carried by the checkpoint in the intent. It sends no requests, so onSuccess does nothing. Clicks
 * on the three tab headers switch the view to tab index 0, 1 or 2.
 */
package com.lornebex.qinghu.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.view.activity.AccompanyReadDataInfoView;

public class CompanyReadDataInfoActivity extends ActivityPresenter<AccompanyReadModel, AccompanyReadDataInfoView> {

    /**
     * Set once in inCreate from the "DATA" extra. Both the title and the tabs are built from it.
     */
    private AccompanyReadCheckPointBean mCheckPointBean;

    @Override
    public Class<AccompanyReadDataInfoView> getRootViewClass() {
        return AccompanyReadDataInfoView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    public static void newInstance(Context context, AccompanyReadCheckPointBean data) {
        Intent intent = new Intent(context, CompanyReadDataInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Expects the checkpoint that newInstance stores under "DATA", with className already
        // filled in by the list screen.
        mCheckPointBean = (AccompanyReadCheckPointBean) getIntent().getExtras().getSerializable("DATA");

        getViewRef().setTitle(mCheckPointBean.className);
        getViewRef().initTab(mCheckPointBean);
        // Routes the back arrow and the three tab headers to onClick.
        bindSingleTimeClickListener(R.id.iv_title_back, R.id.rl_tab_1, R.id.rl_tab_2, R.id.rl_tab_3);
    }


    /**
     * No request is sent from this screen, so there is no response to handle.
     */
    @Override
    public <T> void onSuccess(T data) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            // Header rl_tab_1 maps to index 0, rl_tab_2 to 1 and rl_tab_3 to 2.
            case R.id.rl_tab_1:
                getViewRef().checkTab(0);
                break;
            case R.id.rl_tab_2:
                getViewRef().checkTab(1);
                break;
            case R.id.rl_tab_3:
                getViewRef().checkTab(2);
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
