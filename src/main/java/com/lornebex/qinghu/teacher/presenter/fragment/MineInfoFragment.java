/*
 * Drives the personal info tab. It asks MineModel for the user profile each time the fragment
 * resumes or is shown again, and for the unread message count once when the view is created and
 * again on retry. Results come back through onSuccess, told apart by their type, and go to
 * MineInfoView, which shows the profile and the count. Failures reach onError, which picks a
 * layout from the exception's message. Taps on the menu rows record an event and open the message
 * center, profile, orders, or a web page chosen from WebUrlManager.
 */
package com.lornebex.qinghu.teacher.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.base.tool.log.DLog;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.app.recoedlib.MobRecord;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.qinghu.teacher.model.fragment.MineModel;
import com.lornebex.qinghu.teacher.net.response.MessageCountResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseUserProfile;
import com.lornebex.qinghu.teacher.presenter.activity.mine.MessageCenterActivity;
import com.lornebex.qinghu.teacher.presenter.activity.mine.OrderListActivity;
import com.lornebex.qinghu.teacher.presenter.activity.mine.ProfileActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.lornebex.qinghu.teacher.view.fragment.MineInfoView;

import java.net.SocketTimeoutException;

public class MineInfoFragment extends FragmentPresenter<MineModel, MineInfoView> {

    @Override
    public Class<MineInfoView> getRootViewClass() {
        return MineInfoView.class;
    }

    @Override
    public Class<MineModel> getRootModelClass() {
        return MineModel.class;
    }

    @Override
    public void inViewCreated(View view, Bundle savedInstanceState) {
        // Retry reloads both the profile and the message count, since either request may have
        // failed.
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                getData();
                getModelRef().getMessageNum();
            }
        });
        bindSingleTimeClickListener(new int[]{
                R.id.fl_homepage_message_mine, R.id.ll_mine_info, R.id.ll_mine_order,
                R.id.ll_mine_collection, R.id.ll_mine_read_analysis, R.id.ll_mine_set,});
        // The count is requested here once; the profile reloads on resume do not refresh it.
        getModelRef().getMessageNum();
        // The loading layout stays until a profile result switches to the data layout or an error
        // layout replaces it.
        getViewRef().getStateView().showLoadingLayout();
    }

    public void getData() {
        this.getModelRef().getUserProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Routing through onHiddenChanged(false) makes every resume reload the profile, the same
        // as showing a hidden fragment.
        onHiddenChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getData();
        }
    }

    public void updateMessageNumber(int number) {
        this.getViewRef().setMessageNumber(number);
    }

    /**
     * 异常统一处理，另外处理
     *
     * @param throwable
     */
    @Override
    public void onError(Throwable throwable) {
        // A "net_error" message shows the network error layout. Any other non-empty message leaves
        // the state view as it is after super.onError. Only an exception with an empty or null
        // message is passed to the state view to pick a layout.
        super.onError(throwable);
        if (!TextUtils.isEmpty(throwable.getMessage())) {
            if ("net_error".equals(throwable.getMessage())) {
                getViewRef().getStateView().showLayoutByException(new SocketTimeoutException());
            }
        } else {
            getViewRef().getStateView().showLayoutByException(throwable);
        }
    }

    @Override
    public <T> void onSuccess(T data) {
        // Only the profile result switches to the data layout; the message count updates the badge
        // alone. Other types are ignored.
        if (data instanceof ResponseUserProfile.Data) {
            ResponseUserProfile.Data userProfile = (ResponseUserProfile.Data) data;
            getViewRef().loadProfile(userProfile);
            getViewRef().getStateView().showDataLayout();
        } else if(data instanceof MessageCountResponse){
            updateMessageNumber(((MessageCountResponse)data).data.totalMsgNum);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids not registered in inViewCreated fall to default and do nothing here.
        switch (v.getId()) {
            case R.id.fl_homepage_message_mine:
                transToMessageCenterActivity();
                break;
            case R.id.ll_mine_info:
                transToProfileActivity();
                //个人资料
                break;
            case R.id.ll_mine_order:
                //订单管理
                MobRecord.getInstance().onEvent("1052");
                OrderListActivity.newInstance(getActivity());
                break;
            case R.id.ll_mine_collection:
                //我的收藏
                MobRecord.getInstance().onEvent("1053");
                EasyWebActivity.newInstance(getActivity(), WebUrlManager.getPersonalCollect());
                break;
            case R.id.ll_mine_read_analysis:
                //习题统计报告
                MobRecord.getInstance().onEvent("1054");
                EasyWebActivity.newInstance(getActivity(), WebUrlManager.getReadAnalysis());
                break;
            case R.id.ll_mine_set:
                //设置
                MobRecord.getInstance().onEvent("1060");
                EasyWebActivity.newInstance(getActivity(), WebUrlManager.getPersonalSetting());
                break;
            default:
                break;
        }
    }

    public void transToMessageCenterActivity() {
        DLog.e("[transToMessageCenterActivity]");
        MobRecord.getInstance().onEvent("1044");
        Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
        startActivity(intent);
    }

    public void transToProfileActivity() {
        // Records the event before opening the profile screen; the same screen also opens from the
        // profile row above.
        MobRecord.getInstance().onEvent("1049");
        startActivity(new Intent(getActivity(), ProfileActivity.class));
    }
}
