/*
 * Drives the home tab: a pull-to-refresh, a retry or the first time the fragment is shown asks
 * HomePageModel for home page data. The model's results come back through onSuccess or onError,
 * which hand them to HomePageView. onSuccess tells results apart by their response type, so each
 * section (hot, all, audio and brilliant books, video courses, message count) fills separately
 * from the others. The main ResponseHomePage is also kept, because a tap on the featured student
 * work reads its first entry, while taps on the message icon, search bar and works list open other
 * screens after recording an event.
 */
package com.lornebex.qinghu.teacher.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.recoedlib.MobLogBean;
import com.app.recoedlib.MobRecord;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.utopia.record.LogWriter;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.behavior.FunctionBean;
import com.lornebex.qinghu.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.qinghu.teacher.model.fragment.HomePageModel;
import com.lornebex.qinghu.teacher.net.response.BrilliantBookListResponse;
import com.lornebex.qinghu.teacher.net.response.HomePageAudioBookListResponse;
import com.lornebex.qinghu.teacher.net.response.HomePageBookListResponse;
import com.lornebex.qinghu.teacher.net.response.HomePageHotBookListResponse;
import com.lornebex.qinghu.teacher.net.response.MessageCountResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseHomePage;
import com.lornebex.qinghu.teacher.net.response.ResponseHomePageVideos;
import com.lornebex.qinghu.teacher.presenter.activity.mine.MessageCenterActivity;
import com.lornebex.qinghu.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.qinghu.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.lornebex.qinghu.teacher.view.fragment.HomePageView;

public class HomePageFragment extends FragmentPresenter<HomePageModel,HomePageView> {
    /**
     * Last home page response received. It is null until the first successful load and is read
     * only by toGoodWorkContent.
     */
    private ResponseHomePage mResponseHomePage;
    @Override
    public Class<HomePageView> getRootViewClass() {
        return HomePageView.class;
    }

    @Override
    public Class<HomePageModel> getRootModelClass() {
        return HomePageModel.class;
    }

    @Override
    public void inViewCreated(View view, Bundle savedInstanceState) {
        // Pull-to-refresh marks the view as refreshing, then reloads the same home page data the
        // first load used.
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getViewRef().setRefresh(true);
                getModelRef().getHomePageInfo();
            }
        });
        // Retry from the error layout shows the loading layout first, so progress is visible while
        // the request runs again.
        getViewRef().getStateView().setRetryListener(()->{
            getViewRef().getStateView().showLoadingLayout();
            getModelRef().getHomePageInfo();
        });
        // Registers these view ids so that their taps reach onClick below.
        bindSingleTimeClickListener(new int[]{R.id.iv_homepage_message, R.id.tv_search_layout,
                R.id.tv_good_work_more,R.id.rl_good_work_content});
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        getModelRef().getHomePageInfo();
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        getViewRef().setRefresh(false);
        getViewRef().getRefreshLayout().finishRefresh();
        getViewRef().getStateView().showLayoutByException(throwable);
    }

    @Override
    public <T> void onSuccess(T data) {
        if(data instanceof ResponseHomePage){
            mResponseHomePage = (ResponseHomePage) data;
            getViewRef().getRefreshLayout().finishRefresh();
            getViewRef().bindData(data);
            getViewRef().getStateView().showDataLayout();
        }else if(data instanceof HomePageHotBookListResponse){
            getViewRef().setHotBooks(((HomePageHotBookListResponse)data).data.list);
        }else if(data instanceof HomePageBookListResponse){
            getViewRef().setAllBooks(((HomePageBookListResponse)data).data.list);
        }else if(data instanceof HomePageAudioBookListResponse){
            getViewRef().setAudioBooks(((HomePageAudioBookListResponse)data).data.list);
        }else if(data instanceof BrilliantBookListResponse){
            getViewRef().setBrilliantBooks(((BrilliantBookListResponse)data).data.list);
        }else if(data instanceof ResponseHomePageVideos){
            getViewRef().setVideoCourses(((ResponseHomePageVideos)data).data.list);
        }else if(data instanceof MessageCountResponse){
            updateMessageNumber(((MessageCountResponse)data).data.totalMsgNum);
        }

    }
    public void updateMessageNumber(int number){
        getViewRef().setMessageNumber(number);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_homepage_message:
                toMessageCenterActivity();
                break;
            case R.id.tv_search_layout:
                toSearch();
                break;
            case R.id.rl_good_work_content:
                toGoodWorkContent();
                break;
            case R.id.tv_good_work_more:
                toMoreGoodWork();
                break;
            default:
                break;
        }
    }
    private void toMessageCenterActivity() {
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3400"));
        MobRecord.getInstance().onEventApp(new MobLogBean("3400"));
        Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
        startActivity(intent);
    }
    /**
     * Opens search with the extras type 0 and from "1", which SearchActivity reads.
     */
    private void toSearch(){
        MobRecord.getInstance().onEvent("1002");
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("type",0);
        intent.putExtra("from","1");

        startActivity(intent);
    }
    /**
     * Records the event with MobRecord and in the function log, then opens the good works list in
     * the in-app web screen.
     */
    private void toMoreGoodWork(){

        MobRecord.getInstance().onEvent("1006");
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1016"));
        EasyWebActivity.newInstance(getActivity(), WebUrlManager.getHomepageGoodWorks());
    }
    /**
     * Before any home page has loaded, or when it has no student dynamic, the tap does nothing.
     * Otherwise only the first dynamic's id is used, for both event records and for the detail
     * page URL.
     */
    private void toGoodWorkContent() {
        if(mResponseHomePage == null || mResponseHomePage.data == null ||
                mResponseHomePage.data.greatStudentDynamic == null || mResponseHomePage.data.greatStudentDynamic.size() <=0){
            return;
        }
        String dynamicId = mResponseHomePage.data.greatStudentDynamic.get(0).id;
        MobRecord.getInstance().onEventApp(new MobLogBean("1005",dynamicId));
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1010", dynamicId));
        EasyWebActivity.newInstance(getActivity(), WebUrlManager.getHomepageGoodWorkInfo(dynamicId));
    }
}
