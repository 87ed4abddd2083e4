/*
 * Previews the check points of a reading plan in one of two modes, chosen by the "from" extra. In
 * "edit" mode the screen has a saved plan bean; in "save" mode it has unsaved plan content. The
 * mode sets the title and whether a stop status is shown, and getRequest builds the preview
 * request to match. A non-empty preview result is kept in mResponse and feeds the push-plan
 * progress dialog. Video playback and an accelerometer listener follow the activity's resume,
 * pause and destroy.
 */
package com.lornebex.qinghu.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.app.base.tool.log.DLog;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.app.recoedlib.MobRecord;
import com.sxreader.media.CommonVideoPlayer;
import com.utopia.record.LogWriter;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadContentBean;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.qinghu.teacher.data.bean.ComQusNewBean;
import com.lornebex.qinghu.teacher.data.behavior.FunctionBean;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.model.activity.CompanyReadPreviewModel;
import com.lornebex.qinghu.teacher.net.request.RequestPreviewCheckPoints;
import com.lornebex.qinghu.teacher.net.response.ResponsePreviewCheckPoints;
import com.lornebex.qinghu.teacher.presenter.dialog.ComReadProgressDialog;
import com.lornebex.qinghu.teacher.util.eventbus.EventBusManger;
import com.lornebex.qinghu.teacher.view.activity.CompanyReadPreviewView;

import java.net.SocketTimeoutException;

public class CompanyReadPreviewActivity extends ActivityPresenter<CompanyReadPreviewModel, CompanyReadPreviewView> {
    /**
     * Set only in "edit" mode; its presence also decides the stop status and event code used for
     * the push dialog.
     */
    private AccompanyReadPlanBean mCompanyReadPlanBean;
    /**
     * Either "edit" or "save", taken from the launching intent.
     */
    private String mFrom;
    /**
     * Set only in "save" mode.
     */
    private AccompanyReadContentBean mAccompanyReadContentBean;
    private ComReadProgressDialog mComReadProgressDialog;
    /**
     * Holds the last non-empty preview; an empty result never replaces it.
     */
    private ResponsePreviewCheckPoints mResponse;
    private SensorManager mSensorManager;
    private CommonVideoPlayer.CustomSensorEventListener mCustomSensorEventListener;

    /**
     * Used for an existing plan: passes the plan bean and marks the mode "edit".
     */
    public static void newInstance(Context context, AccompanyReadPlanBean companyReadPlanBean) {
        Intent intent = new Intent(context, CompanyReadPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", companyReadPlanBean);
        intent.putExtras(bundle);
        intent.putExtra("from", "edit");
        context.startActivity(intent);
    }

    /**
     * Used for plan content not yet saved: passes the content bean and marks the mode "save".
     */
    public static void newInstance(Context context, AccompanyReadContentBean accompanyReadContentBean) {
        Intent intent = new Intent(context, CompanyReadPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", accompanyReadContentBean);
        intent.putExtras(bundle);
        intent.putExtra("from", "save");
        context.startActivity(intent);
    }

    @Override
    public Class<CompanyReadPreviewView> getRootViewClass() {
        return CompanyReadPreviewView.class;
    }

    @Override
    public Class<CompanyReadPreviewModel> getRootModelClass() {
        return CompanyReadPreviewModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mCustomSensorEventListener = new CommonVideoPlayer.CustomSensorEventListener();
        mFrom = getIntent().getStringExtra("from");
        // Only the bean for the current mode is read, so just one of the two bean fields is set.
        if (TextUtils.equals(mFrom, "edit")) {
            mCompanyReadPlanBean = (AccompanyReadPlanBean) getIntent().getExtras().getSerializable("DATA");
            getViewRef().setTitle(mCompanyReadPlanBean.bookName);
            getViewRef().setStopStatus(mCompanyReadPlanBean.stopStatus);

        } else if (TextUtils.equals(mFrom, "save")) {
            mAccompanyReadContentBean = (AccompanyReadContentBean) getIntent().getExtras().getSerializable("DATA");
            getViewRef().setTitle(mAccompanyReadContentBean.bookName);
        }
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                // Retry repeats the whole preview request with the loading layout.
                initData();
            }
        });
        bindSingleTimeClickListener(new int[]{R.id.iv_title_back, R.id.iv_push_plan});
        initData();
    }

    private void initData() {
        getViewRef().getStateView().showLoadingLayout();
        getModelRef().getComPreviewCheckPoints(getRequest());
    }

    /**
     * In "edit" mode the request names the book and the existing plan id. In any other mode it
     * carries the unsaved begin time, book, push rate and push time.
     */
    private RequestPreviewCheckPoints getRequest() {
        if (TextUtils.equals(mFrom, "edit")) {
            return new RequestPreviewCheckPoints(mCompanyReadPlanBean.bookId, mCompanyReadPlanBean.id);
        } else {
            return new RequestPreviewCheckPoints(mAccompanyReadContentBean.beginTime, mAccompanyReadContentBean.bookId, mAccompanyReadContentBean.pushRate, mAccompanyReadContentBean.pushTime);
        }
    }

    /**
     * The dialog is created once and reused, and it is not opened twice. It opens only after a
     * non-empty preview has loaded. In "save" mode there is no plan bean, so the stop status
     * passed in defaults to 1.
     */
    private void showPushPlanProgressDialog() {
        if (mComReadProgressDialog == null) {
            mComReadProgressDialog = new ComReadProgressDialog();
        }
        if (!mComReadProgressDialog.isShowing()) {
            if (mResponse != null && mResponse.data != null && !mResponse.data.isEmpty()) {
                int stopStatus = 1;
                if (mCompanyReadPlanBean != null) {
                    stopStatus = mCompanyReadPlanBean.stopStatus;
                }
                mComReadProgressDialog.setStopStatus(stopStatus);
                mComReadProgressDialog.setDataList(mResponse.data);
                mComReadProgressDialog.show(getFragmentManager());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered here and unregistered in onPause, so it only runs while the
        // screen is in front.
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mCustomSensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mCustomSensorEventListener);
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any player still held when the screen is destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If the video player handles the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onError(Throwable throwable) {
        // "net_error" is shown as a timeout layout. Any other throwable is shown as it is.
        if (!TextUtils.isEmpty(throwable.getMessage())) {
            if ("net_error".equals(throwable.getMessage())) {
                getViewRef().getStateView().showLayoutByException(new SocketTimeoutException());
            } else {
                getViewRef().getStateView().showLayoutByException(throwable);
            }
        } else {
            getViewRef().getStateView().showLayoutByException(throwable);
        }

        // Logged after the state view is updated, whatever branch was taken.
        DLog.e(throwable.toString());
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponsePreviewCheckPoints) {
            ResponsePreviewCheckPoints response = (ResponsePreviewCheckPoints) t;
            // An empty preview shows the empty layout and leaves mResponse untouched, so the push
            // dialog stays unavailable if nothing has loaded.
            if (response.data.isEmpty()) {
                getViewRef().getStateView().showEmptyLayout("暂无数据");
            } else {
                mResponse = response;
                getViewRef().setData(response.data);
                getViewRef().getStateView().showDataLayout();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                // The question the view holds is sent out over EventBus before closing, and only
                // if there is one.
                ComQusNewBean comQusNewBean = getViewRef().getPreviewQus();
                if (comQusNewBean != null){
                    EventBusManger.refreshAccompanyPreviewQuestions(comQusNewBean);
                }
                finish();
                break;
            case R.id.iv_push_plan:
                // The event code depends on the mode; the dialog opens the same way in both.
                if (mCompanyReadPlanBean != null) {
                    MobRecord.getInstance().onEvent("3422");
                    LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3422"));
                } else if (mAccompanyReadContentBean != null) {
                    MobRecord.getInstance().onEvent("3420");
                    LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3420"));
                }
                showPushPlanProgressDialog();
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

}
