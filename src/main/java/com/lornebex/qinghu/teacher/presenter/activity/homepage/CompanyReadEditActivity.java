/*
 * Runs the Android screen that creates a new reading plan from a chosen book or edits an existing
 * plan. One of the two newInstance overloads passes a Serializable "DATA" extra and a "FROM" mode.
 * inCreate reads the mode, builds mContentBean from the book or the plan, and asks the model for
 * either the class list and default config (new) or the plan details (edit). The model's responses
 * come back through onSuccess, which copies fields into mContentBean and hands it to the view.
 * EventBus messages can swap the book, which reloads the config, or deliver preview questions that
 * a new-plan submit attaches.
 */
package com.lornebex.qinghu.teacher.presenter.activity.homepage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.app.recoedlib.MobRecord;
import com.utopia.record.LogWriter;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadBookBean;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadContentBean;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadDefaultConfig;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadInfoBean;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.qinghu.teacher.data.bean.ComQusNewBean;
import com.lornebex.qinghu.teacher.data.bean.TeachClassBean;
import com.lornebex.qinghu.teacher.data.behavior.FunctionBean;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.model.activity.AccompanyReadModel;
import com.lornebex.qinghu.teacher.net.response.BaseResponse;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadConfig;
import com.lornebex.qinghu.teacher.net.response.ResponseAccompanyReadInfo;
import com.lornebex.qinghu.teacher.net.response.ResponseString;
import com.lornebex.qinghu.teacher.net.response.ResponseTeachClass;
import com.lornebex.qinghu.teacher.presenter.dialog.TimePickerDialog;
import com.lornebex.qinghu.teacher.util.eventbus.EventBusManger;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.view.activity.AccompanyReadEditView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * com.lornebex.qinghu.teacher.presenter.activity.homepage
 * 类简述：编辑陪读计划
 */
public class CompanyReadEditActivity extends ActivityPresenter<AccompanyReadModel, AccompanyReadEditView> {

    /**
     * Built afresh on each showDatePickerDialog call and kept only so that a second tap while it
     * is still showing returns early.
     */
    private DatePickerDialog pickerDialog;
    /**
     * Created lazily once and shared by all three time fields; each opening rewrites its time
     * type, hour arguments, callback and dismiss listener, so the last opener decides where the
     * picked value goes.
     */
    private TimePickerDialog mTimePickerDialog;
    /**
     * 新建
     */
    public static final int NEW = 1;
    /**
     * 编辑
     */
    public static final int EDIT = 0;
    /**
     * Mode read from the "FROM" extra, NEW when the extra is absent; it chooses what inCreate
     * loads, which model call submit uses, and whether isEdit can lock the start date.
     */
    private int from;

    /**
     * Working plan content shared by inCreate, onSuccess, the click handlers and the view; a
     * book-change event replaces it, so any config response arriving afterwards fills the new
     * bean.
     */
    private AccompanyReadContentBean mContentBean;
    /**
     * Questions received from the preview screen; they are attached only when submitting a new
     * plan, and are cleared before each preview and when the view asks for a reset.
     */
    private ComQusNewBean mComQusNewBean;

    /**
     * Both overloads store the item under "DATA" and the mode under "FROM"; inCreate casts "DATA"
     * by mode, so a book bean must go with NEW and a plan bean with EDIT, or the cast throws
     * ClassCastException.
     */
    public static void newInstance(Context context, AccompanyReadBookBean item, int from) {
        Intent intent = new Intent(context, CompanyReadEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", item);
        intent.putExtras(bundle);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    public static void newInstance(Context context, AccompanyReadPlanBean item, int from) {
        Intent intent = new Intent(context, CompanyReadEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", item);
        intent.putExtras(bundle);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public Class<AccompanyReadEditView> getRootViewClass() {
        return AccompanyReadEditView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Registered before anything else so book-change and preview-question events are caught
        // for the activity's whole life; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        mComQusNewBean = null;
        from = getIntent().getIntExtra("FROM", NEW);
        getViewRef().setFromType(from);
        // These ids use the base class's single-click guard with its default setting, while submit
        // and preview below are bound separately with the extra argument 5.
        this.bindSingleTimeClickListener(new int[]{
                R.id.iv_title_back,
                R.id.btn_change_book,
                R.id.ll_answer_time_1,
                R.id.ll_answer_time_2,
                R.id.rl_start_time,
                R.id.rl_push_start_time,
                R.id.ll_answer_time_start,
                R.id.ll_answer_time_end
        });
        this.bindSingleTimeClickListener(new int[]{
                R.id.tv_submit,
                R.id.tv_preview,
        }, 5);

        // If the "DATA" extra is missing in either mode, the early return also skips registering
        // the reset-preview callback at the end of this method.
        if (NEW == from) {
            AccompanyReadBookBean infoBean = (AccompanyReadBookBean) getIntent().getExtras().getSerializable("DATA");//陪读计划数据
            if (null == infoBean)
                return;
            getModelRef().getTeachClass();//获取班级列表
            // mContentBean has to exist before the config response arrives, because onSuccess
            // writes the config fields straight into it.
            mContentBean = AccompanyReadContentBean.getBean(infoBean);
            getModelRef().getAccompanyReadDefaultConfig(mContentBean.bookId);//设置陪读配置
        } else if (EDIT == from) {

            AccompanyReadPlanBean planBean = (AccompanyReadPlanBean) getIntent().getExtras().getSerializable("DATA");//陪读计划数据
            if (null == planBean)
                return;
            mContentBean = AccompanyReadContentBean.getBean(planBean);
            // Only the detail request is made in edit mode; the class list is not fetched, and
            // onSuccess builds the single checked class from the detail instead.
            getModelRef().getAccompanyReadInfo(mContentBean.id);//获取陪读详情
        }

        getViewRef().setOnResetPreviewQusCallback(new AccompanyReadEditView.OnResetPreviewQusCallback() {
            @Override
            public void reset() {
                resetComPreviewQus();
            }
        });
    }

    /**
     * Delivered on the main thread. A book change rebuilds mContentBean from the new book and
     * requests that book's default config, so values set for the old book are dropped. A
     * preview-questions event only stores the list for the next submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.what) {
            case IEventBusMsg.REFRESH_ACCOMPANY_READ_BOOK:
                AccompanyReadBookBean bookBean = (AccompanyReadBookBean) event.get("DATA");
                if (bookBean != null) {
                    mContentBean = AccompanyReadContentBean.getBean(bookBean);//切换绘本信息后，推送内容也要编辑
                    getModelRef().getAccompanyReadDefaultConfig(mContentBean.bookId);//设置陪读配置
                }
                break;
            case IEventBusMsg.REFRESH_ACCOMPANY_PREVIEW_QUESTIONS:
                mComQusNewBean = (ComQusNewBean) event.get("DATA");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Picks a branch by the runtime type of the response, trying the specific response classes
     * before the generic BaseResponse case at the end.
     */
    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof ResponseTeachClass) {
            ResponseTeachClass teachClass = (ResponseTeachClass) data;
            getViewRef().setClass(teachClass.data, null);//设置班级列表
        } else if (data instanceof ResponseAccompanyReadConfig) {
            // The default config overwrites the answer window, the total content count and the
            // push settings, then the whole bean is handed to the view again.
            AccompanyReadDefaultConfig config = ((ResponseAccompanyReadConfig) data).data;
            mContentBean.answerBeginTime = config.answerBeginTime;
            mContentBean.answerEndTime = config.answerEndTime;
            mContentBean.sumContentsNum = config.contentsNum;

            mContentBean.pushType = config.pushType;
            mContentBean.pushRate = config.pushRate;
            mContentBean.pushTime = config.pushTime;

            getViewRef().setData(mContentBean);
        } else if (data instanceof ResponseAccompanyReadInfo) {
            AccompanyReadInfoBean infoBean = ((ResponseAccompanyReadInfo) data).data;
            mContentBean.pushType = infoBean.pushType;
            // With ANSWER_TIME_CERTAIN_TIMES the stored answer window is kept. Otherwise the
            // window comes from the view's getServerTime with hours 0 and 23 on the plan's
            // beginTime, so it moves with the start day.
            if (mContentBean.pushType == AccompanyReadBookBean.ANSWER_TIME_CERTAIN_TIMES) {//自定义答题时间
                mContentBean.answerBeginTime = infoBean.answerBeginTime;
                mContentBean.answerEndTime = infoBean.answerEndTime;
            } else {//默认全天答题时间0:00-23:00
                mContentBean.answerBeginTime = getViewRef().getServerTime(0, infoBean.beginTime);//默认开始答题时间
                mContentBean.answerEndTime = getViewRef().getServerTime(23, infoBean.beginTime);//默认结束答题时间 跟着开始走
            }
            mContentBean.beginTime = infoBean.beginTime;
            mContentBean.bookId = infoBean.bookId;
            mContentBean.level = infoBean.level;

            // Appends the plan's org id to whatever orgIds the bean built from the plan already
            // holds, without replacing it.
            mContentBean.orgIds.add(infoBean.orgId);

            mContentBean.pushRate = infoBean.pushRate;
            mContentBean.pushTime = infoBean.pushTime;
            mContentBean.pushType = infoBean.pushType;
            mContentBean.suspendTime = infoBean.suspendTime;
            mContentBean.userId = infoBean.userId;

            getViewRef().setData(mContentBean);
            // The view gets exactly one checked class, made from the detail's class name and the
            // plan bean's class id and counts; the orgIds size is only the initial list capacity.
            List<TeachClassBean> classBeans = new ArrayList<>(mContentBean.orgIds.size());
            TeachClassBean classBean = new TeachClassBean();
            classBean.className = infoBean.className;
            classBean.id = mContentBean.classId;
            classBean.classNum = mContentBean.classNum;
            classBean.completeNum = mContentBean.completeNum;
            classBean.isChecked = true;
            classBeans.add(classBean);
            getViewRef().setCheckedClass(classBeans);
        } else if (data instanceof ResponseString) {
            // Only a ResponseString flagged "EDIT_SUCCESS" refreshes the plan list and closes the
            // screen; any other flag leaves it open.
            if ("EDIT_SUCCESS".equals(((ResponseString) data).flag)) {
                EventBusManger.refreshAccompanyReadPlanList();
                UICToast.instance().showNormalToast("伴读计划发布成功");
                finish();
            }
        } else if (data instanceof BaseResponse) {
            // Any other BaseResponse counts as a successful publish: the plan list is refreshed,
            // the toast is shown and the screen closes.
            EventBusManger.refreshAccompanyReadPlanList();
            UICToast.instance().showNormalToast("伴读计划发布成功");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_answer_time_1:
                // Each row maps its answer-time constant to an index through the view, and the
                // view then selects that index.
                getViewRef().checkPushAnswerTime(getViewRef().getIndexByPushAnswerTime(AccompanyReadBookBean.ANSWER_TIME_CERTAIN_TIMES));
                break;
            case R.id.ll_answer_time_2:
                getViewRef().checkPushAnswerTime(getViewRef().getIndexByPushAnswerTime(AccompanyReadBookBean.ANSWER_TIME_DAY));
                break;
            case R.id.rl_start_time://更改日期(编辑情况下不可更改答题日期)
                // The date is locked only for an edited plan whose status is non-zero; new plans
                // and edited plans with status 0 still open the picker.
                if (isEdit()) {
                    UICToast.instance().showNormalToast("开始时间不可更改！");
                    return;
                }
                showDatePickerDialog();
                break;
            case R.id.ll_answer_time_start:
                // Time types: 0 sets the answer start field, 1 the answer end field, and 2 the
                // push start field.
                showAnswerTimePikerDialog(0);
                break;
            case R.id.ll_answer_time_end:
                showAnswerTimePikerDialog(1);
                break;
            case R.id.rl_push_start_time:
                showAnswerTimePikerDialog(2);
                break;
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_change_book:
                CompanyReadBookListActivity.newInstance(this, CompanyReadBookListActivity.FROM_ADD);
                break;
            case R.id.tv_submit:
                // A null result means the form cannot be submitted. getSubmitContent is then
                // called again to build the content, so the view assembles it twice. Preview
                // questions are attached only for new plans, and edits go out without them.
                if (getViewRef().getSubmitContent() == null) {
                    return;
                }
                if (from == NEW) {
                    AccompanyReadContentBean content = getViewRef().getSubmitContent();
                    if (mComQusNewBean != null) {
                        content.questions = mComQusNewBean.list;
                    }
                    getModelRef().submitAccompanyReadPlan(content);
                } else {
                    getModelRef().editAccompanyReadPlan(getViewRef().getSubmitContent());
                }
                break;
            case R.id.tv_preview://预览
                if (getViewRef().getSubmitContentPreview() == null) {
                    return;
                }
                MobRecord.getInstance().onEvent("3419");//预览
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3419"));
                // Cleared before opening the preview so that only questions returned from this
                // preview session reach the next submit.
                mComQusNewBean = null;//清除上次操作保存的数据
                CompanyReadPreviewActivity.newInstance(getContext(), getViewRef().getSubmitContentPreview());
                break;
            default:

                break;
        }
    }

    /**
     * Called back by the view through OnResetPreviewQusCallback so that the stored preview
     * questions are discarded.
     */
    private void resetComPreviewQus() {
        this.mComQusNewBean = null;
    }

    private boolean isEdit() {
        // Reads mContentBean.status, so it depends on inCreate having built the bean from the
        // plan.
        return from == EDIT && mContentBean.status != 0;
    }

    private void showAnswerTimePikerDialog(int timeType) {
        if (mTimePickerDialog == null)
            mTimePickerDialog = new TimePickerDialog();
        // Any timeType other than 0, 1 or 2 sets cancel, which skips all three branches and only
        // turns every arrow icon off.
        boolean cancel = !((timeType == 1) || (timeType == 0) || (timeType == 2));
        mTimePickerDialog.setTimeType(timeType);
        // Hours are parsed from the current text of the end and start fields, giving -1 for text
        // that cannot be parsed. The argument order for setHour differs by type: end gets (end,
        // start), start gets (start, end), and push start gets (push start, answer start).
        int maxTime = getTimeForNetTimeString(getViewRef().getAnswerTimeEnd().getText().toString());
        int minTime = getTimeForNetTimeString(getViewRef().getAnswerTimeStart().getText().toString());
        if (timeType == 1) {//结束时间
            mTimePickerDialog.setHour(maxTime, minTime);
            mTimePickerDialog.setCallback(new TimePickerDialog.Callback() {
                @Override
                public void callback(String msg) {
                    getViewRef().getAnswerTimeEnd().setText(msg);
                }
            });

            mTimePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getViewRef().notifyAnswerTimeEndIcon(false);
                }
            });

            getViewRef().notifyAnswerTimeEndIcon(true);
        } else if (timeType == 0) {
            mTimePickerDialog.setHour(minTime, maxTime);
            mTimePickerDialog.setCallback(new TimePickerDialog.Callback() {
                @Override
                public void callback(String msg) {
                    getViewRef().getAnswerTimeStart().setText(msg);
                }
            });

            mTimePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getViewRef().notifyAnswerTimeStartTimeIcon(false);
                }
            });

            getViewRef().notifyAnswerTimeStartTimeIcon(true);
        } else if (timeType == 2) {
            int starTime = getTimeForNetTimeString(getViewRef().getPushStartTime().getText().toString());
            mTimePickerDialog.setHour(starTime, minTime);
            mTimePickerDialog.setCallback(new TimePickerDialog.Callback() {
                @Override
                public void callback(String msg) {
                    getViewRef().getPushStartTime().setText(msg);
                }
            });

            mTimePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getViewRef().notifyPushStartTimeIcon(false);
                }
            });

            getViewRef().notifyPushStartTimeIcon(true);
        }

        // If the dialog is already showing, all icons are reset, including the one just switched
        // on, and show is not called again.
        if (mTimePickerDialog.isShowing() || cancel) {
            getViewRef().notifyAnswerTimeStartTimeIcon(false);
            getViewRef().notifyAnswerTimeEndIcon(false);
            getViewRef().notifyPushStartTimeIcon(false);
        } else {
            mTimePickerDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Returns the hour part of "H:M" text, for example "08:30" gives 8. Text without a colon, with
     * three parts such as "1:2:3", or with a non-numeric hour gives -1.
     */
    private int getTimeForNetTimeString(String time) {
        if (time.contains(":")) {
            String[] temp = time.split(":");
            if (temp.length == 2) {
                try {
                    return Integer.valueOf(temp[0]);
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    private void showDatePickerDialog() {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            return;
        }
        // getEndTimePickerDate is called three times, parsing the start text each time. The dialog
        // cannot be cancelled, so it closes only when a date is chosen. The minimum date is set
        // after show and lies 24 hours after now, which makes today unselectable.
        pickerDialog = new DatePickerDialog(this, onDateSetListener, getEndTimePickerDate()[0], getEndTimePickerDate()[1], getEndTimePickerDate()[2]);
        pickerDialog.setCanceledOnTouchOutside(false);
        pickerDialog.setCancelable(false);
        pickerDialog.show();
        pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 1000L * 60 * 60 * 24);
    }

    /**
     * Today's year, zero-based month and day, as DatePickerDialog expects; used when the view has
     * no readable start date.
     */
    private int[] getCurPickerDate() {
        Calendar calendar = Calendar.getInstance();

        return new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
        };
    }

    private int[] getEndTimePickerDate() {
        // Expects the view's start date as three dot-separated numbers, for example "7.3.5" gives
        // {7, 2, 5} with the month made zero-based. Empty text or a count other than three falls
        // back to today, and a non-numeric part throws NumberFormatException, which is not caught
        // here.
        String strDate = getViewRef().getStartTime();
        if (!TextUtils.isEmpty(strDate)) {
            String[] temp = strDate.split("\\.");
            if (temp.length == 3) {
                return new int[]{
                        Integer.parseInt(temp[0]),
                        Integer.parseInt(temp[1]) - 1,
                        Integer.parseInt(temp[2])
                };
            }
        }
        return getCurPickerDate();
    }

    //选择开始日期
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int days) {
            Calendar calendar = Calendar.getInstance();
            // Fixes the chosen day at 00:00:00 local time. set does not clear MILLISECOND, which
            // still holds the millisecond part of getInstance's current time, so the
            // divide-then-multiply by 1000 truncates it, for example ...1234 becomes ...1000.
            calendar.set(year, month, days, 0, 0, 0);
            long milliseconds = (calendar.getTimeInMillis() / 1000L) * 1000L;
            getViewRef().setStartTime(milliseconds);//开始时间的时间戳
            // After the new start timestamp is stored, the view refreshes its time tip.
            getViewRef().notifyTimeTip();
        }
    };
}
