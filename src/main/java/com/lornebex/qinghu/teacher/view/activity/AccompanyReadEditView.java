/*
 * Drives the screen for editing or publishing a book reading plan: it shows the book, start date,
 * push frequency, push hour, answer-time option and classes, estimates the plan's finish date and
 * builds the bean to submit. setData stores the caller's AccompanyReadContentBean in mContentBean,
 * which later methods both read and write in place, so it must run before frequency edits,
 * notifyTimeTip or the submit builders. mFrom, set through setFromType, chooses the edit path (0)
 * or the publish path (1). Hours are shown as "H:00" text and turned back into milliseconds only
 * when needed, anchored on the plan's begin date while status is 0 and on the current time
 * otherwise.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.util.SoftKeyBoardListenerUtil;
import com.app.base.util.UICLog;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadContentBean;
import com.lornebex.qinghu.teacher.data.bean.TeachClassBean;
import com.lornebex.qinghu.teacher.frame.listener.TextWatcherImpl;
import com.lornebex.qinghu.teacher.frame.util.StatusBarTool;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.presenter.adapter.AccompanyReadClassAdapter;
import com.lornebex.qinghu.teacher.presenter.adapter.TaskEditedClassAdapter;
import com.lornebex.qinghu.teacher.util.view.CustomEllipsizeEndStyle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * @desc 伴读编辑页面view
 */

public class AccompanyReadEditView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_book_check_points_number)
    TextView tvCheckPointNumber;
    @BindView(R.id.tv_book_author)
    TextView tvBookAuthor;
    @BindView(R.id.ll_book_name)
    LinearLayout llBookName;
    @BindView(R.id.btn_change_book)
    Button tvChangeBook;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;/*提交按钮*/
    @BindView(R.id.iv_info_open)
    ImageView ivInfoOpen;/*开始日期后的icon*/
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;/*开始日期*/
    @BindView(R.id.tv_time_tip)
    TextView tvTimeTip;/*时间提示*/
    @BindView(R.id.recycler_task_class)
    RecyclerView recyclerViewTaskClass;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_push_info_open)
    ImageView ivPushInfoOpen;/*推送时间后按钮*/
    @BindView(R.id.tv_push_start_time)
    TextView tvPushStartTime;/*关卡推送时间*/
    @BindView(R.id.iv_check_answer_time_1)
    ImageView ivCheckAnswerTime_1;
    @BindView(R.id.iv_check_answer_time_2)
    ImageView ivCheckAnswerTime_2;
    @BindView(R.id.ll_answer_time_set)
    LinearLayout llAnswerTimeSet;/*答题时间布局*/
    @BindView(R.id.iv_info_open_answer_time_start)
    ImageView ivInfoOpenAnswerTimeStart;
    @BindView(R.id.tv_answer_time_start)
    TextView tvAnswerTimeStart;
    @BindView(R.id.iv_info_open_answer_time_end)
    ImageView ivInfoOpenAnswerTimeEnd;
    @BindView(R.id.tv_answer_time_end)
    TextView tvAnswerTimeEnd;
    @BindView(R.id.tv_preview)
    TextView tvPreview;

    /*关卡推送频率*/
    @BindView(R.id.et_frequency)
    EditText etFrequency;
    /**
     * Returned by getIndexByPushAnswerTime for any push type other than 1 or 2; with -1 no check
     * icon matches and the answer-time layout stays hidden.
     */
    private final int DEFAULT_INDEX = -1;/*答题时间控制*/
    /**
     * Set in initView to getIndexByPushAnswerTime(1), which is 0, so the answer-time layout shows
     * only while the first option is checked.
     */
    private int SHOW_ANSWER_TIME_LAYOUT_INDEX;
    /**
     * Check icons in option order; array index i is the option index stored in
     * mPushAnswerTimeIndex.
     */
    private ImageView[] ivPushAnswerTimeCheckIvArr;
    /**
     * Both adapters target the same RecyclerView, and whichever setter ran last stays attached;
     * getSubmitContent reads selections only from this one.
     */
    private AccompanyReadClassAdapter mTaskClassAdapter;
    private TaskEditedClassAdapter mTaskEditedClassAdapter;
    /**
     * Option index: 0 maps back to push type 1, and 1 or any other value maps to 2 in
     * getPushAnswerTimeByIndex.
     */
    private int mPushAnswerTimeIndex;
    /**
     * 0 is edit mode and 1 is publish mode; any other value only hides the title, and
     * notifyTimeTip then shows no tip.
     */
    private int mFrom = 0;
    private AccompanyReadContentBean mContentBean;

    /**
     * Remembers the previous focus state so the focus listener normalises the frequency only on a
     * change from focused to unfocused.
     */
    private boolean isEtHasFocus;
    private OnResetPreviewQusCallback mOnResetPreviewQusCallback;

    public void setOnResetPreviewQusCallback(OnResetPreviewQusCallback onResetPreviewQusCallback) {
        mOnResetPreviewQusCallback = onResetPreviewQusCallback;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_accompany_read_plan_edit;
    }

    @Override
    protected void initView() {
        StatusBarTool.instance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.instance().setStatusBarMode(mActivity, false);

        // The order here defines the option indices: icon 1 is index 0 and icon 2 is index 1.
        ivPushAnswerTimeCheckIvArr = new ImageView[]{ivCheckAnswerTime_1, ivCheckAnswerTime_2};
        SHOW_ANSWER_TIME_LAYOUT_INDEX = getIndexByPushAnswerTime(1);

        etFrequency.addTextChangedListener(new TextWatcherImpl(){
            // Holds the text from just before each change; setFrequency's own setText fires the
            // watcher again, and the equality check in afterTextChanged ends that second pass.
            String agoString;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                agoString=s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // An emptied field sets pushRate to 0 without rewriting the text, so the user can
                // keep typing; the focus listener later restores 1.
                if(s==null|| TextUtils.isEmpty(s.toString())){
                    mContentBean.pushRate=0;
                    notifyTimeTip();
                    return;
                }
                // Trace: the text goes from "4" to "5", so setFrequency(5) runs and calls
                // setText("5"), which re-enters with agoString "5" and stops here.
                if (!s.toString().equals(agoString)){
                    int value = Integer.valueOf(s.toString().trim());
                    // A value above 999 is not stored, so pushRate keeps its previous value
                    // (typing "1000" after "100" leaves it at 100), but the tip is still
                    // refreshed.
                    if(value<=999){//限制最大999
                        setFrequency(value);
                    }
                    notifyTimeTip();
                }
            }
        });

        isEtHasFocus = false;
        etFrequency.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On leaving the field, an empty entry or one below 1 (for example "0") is reset
                // to 1 so the plan never keeps a zero rate.
                if(isEtHasFocus && !hasFocus){
                    if(TextUtils.isEmpty(etFrequency.getText().toString().trim())) {
                        setFrequency(1);
                        notifyTimeTip();
                    } else {
                        int value = Integer.valueOf(etFrequency.getText().toString().trim());
                        if (value < 1) {
                            setFrequency(1);
                            notifyTimeTip();
                        }
                    }
                }

                isEtHasFocus = hasFocus;
            }
        });

        // Hiding the keyboard clears focus, which fires the focus listener above and applies its
        // minimum of 1.
        SoftKeyBoardListenerUtil.setListener(mActivity, new SoftKeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                clearFrequencyEtFocus();
            }
        });
    }

    public void clearFrequencyEtFocus() {
        etFrequency.clearFocus();
    }

    public void setFromType(int fromType) {
        // Titles are set here only; the visibility rules tied to mFrom take effect in
        // notifyViewsByEdit, which setData calls.
        mFrom = fromType;
        if(fromType == 0) {
            tvTitle.setText("编辑伴读计划");
            tvSubmit.setText("发布伴读计划");
        } else if(1 == fromType) {
            tvTitle.setText("发布伴读计划");
            tvSubmit.setText("发布伴读计划");
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    public StateView getStateView() {
        return stateView;
    }

    public void setData(AccompanyReadContentBean contentBean) {
        if (contentBean == null) {
            return;
        }
        // Assigned first because setStartTime, setFrequency and notifyTimeTip all write into or
        // read from mContentBean.
        mContentBean = contentBean;
        // 书籍信息
        setBookInfo(contentBean);
        // 开始日期
        setStartTime(contentBean.beginTime);
        // Each time row starts with its collapsed icon (false).
        notifyStartTimeIcon(false);
        // 关卡推送频率
        setFrequency(contentBean.pushRate);

        //关卡推送时间
        setPushStartTime(getFormattedHourTime(contentBean.pushTime));
        notifyPushStartTimeIcon(false);
        //答题设置时间
        checkPushAnswerTime(getIndexByPushAnswerTime(contentBean.pushType));
        setAnswerTimeStart(getFormattedHourTime(contentBean.answerBeginTime));
        notifyAnswerTimeStartTimeIcon(false);
        setAnswerTimeEndTime(getFormattedHourTime(contentBean.answerEndTime));
        notifyAnswerTimeEndIcon(false);
        //时间提示语
        notifyTimeTip();
        //控制 隐藏更换书籍 或者预览按钮
        notifyViewsByEdit();

        onResetPreviewQusCallback();

    }

    public void notifyViewsByEdit() {
        // Edit mode hides the change-book button and the preview button; other modes show the
        // preview and leave the change-book button as it is.
        boolean isEdit = mFrom == 0;
        if(isEdit) {
            tvChangeBook.setVisibility(View.GONE);
        }
        notifyBottomPreviewButton(!isEdit);
    }

    public void setBookInfo(AccompanyReadContentBean bean) {
        Glide.with(mActivity).load(bean.coverUrl).apply(new RequestOptions().error(R.drawable.ic_default_cover)).into(ivBookCover);
        tvBookName.setText(bean.bookName);
        tvCheckPointNumber.setText(String.format(Locale.getDefault(), "(共%d关)", bean.sumContentsNum));
        tvBookAuthor.setText(bean.author);
        CustomEllipsizeEndStyle.apply(tvBookAuthor, 1);
        // Widths are only known after layout, so this runs on the first global layout and then
        // removes itself. If the name is wider than the row minus the count label, the name is
        // narrowed to fit: for a row of 600 px, a label of 120 px and a name of 550 px, the name
        // width becomes 480 px and is ellipsized.
        llBookName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int llBookNameWidth = llBookName.getWidth();
                int tvCheckPointNumberWidth = (int) tvCheckPointNumber.getPaint().measureText(tvCheckPointNumber.getText().toString());
                int tvBookNameWidth = (int) tvBookName.getPaint().measureText(tvBookName.getText().toString());
                int useWidth = llBookNameWidth - tvCheckPointNumberWidth;
                if (useWidth < tvBookNameWidth) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvBookName.getLayoutParams();
                    params.width = useWidth;
                    tvBookName.setLayoutParams(params);
                    CustomEllipsizeEndStyle.apply(tvBookName, 1);
                }
                llBookName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setClass(List<TeachClassBean> data, String selectedOrgId) {
        // The adapter and a two-column grid are created once; later calls only reload the data.
        // The preselection applies only when selectedOrgId is non-empty.
        if (mTaskClassAdapter == null) {
            mTaskClassAdapter = new AccompanyReadClassAdapter(mActivity);
            recyclerViewTaskClass.setLayoutManager(new GridLayoutManager(mActivity, 2));
            recyclerViewTaskClass.setAdapter(mTaskClassAdapter);
        }
        mTaskClassAdapter.refreshData();
        mTaskClassAdapter.setData(data);
        if (!TextUtils.isEmpty(selectedOrgId)){
            mTaskClassAdapter.setSelectedList(selectedOrgId);
        }
    }

    /**
     * 显示已选中的班级
     */
    public void setCheckedClass(List<TeachClassBean> mCheckList) {
        // This swaps a read-only adapter for the selected classes into the same RecyclerView.
        if (mTaskEditedClassAdapter == null) {
            mTaskEditedClassAdapter = new TaskEditedClassAdapter(mActivity);
            recyclerViewTaskClass.setLayoutManager(new GridLayoutManager(mActivity, 2));
            recyclerViewTaskClass.setAdapter(mTaskEditedClassAdapter);
        }
        mTaskEditedClassAdapter.refreshData();
        mTaskEditedClassAdapter.setData(mCheckList);
    }

    /*****************开始时间********************/
    public void setStartTime(long time){
        // A time of 0 means no date: the text is cleared and beginTime in the bean is left
        // untouched.
        if (time == 0){
            tvStartTime.setText("");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        tvStartTime.setText(format.format(time));
        mContentBean.beginTime = time;//修改时间
    }

    public String getStartTime(){
        return tvStartTime.getText().toString().trim();
    }

    public void notifyStartTimeIcon(boolean selected) {
        notifySelectIcon(ivInfoOpen, selected);
    }

    /*****************关卡推送频率********************/
    public void setFrequency(int value){
        // Stores the rate first, so the watcher re-entry from setText sees the bean already
        // updated; the cursor is then placed at the end of the text.
        mContentBean.pushRate =value;
        etFrequency.setText(value    +"");
        etFrequency.setSelection(etFrequency.getText().toString().trim().length());

    }

    /*****************推送时间********************/
    private void setPushStartTime(String time){
        tvPushStartTime.setText(time);
    }

    public TextView getPushStartTime(){
        return tvPushStartTime;
    }

    public void notifyPushStartTimeIcon(boolean selected) {
        notifySelectIcon(ivPushInfoOpen, selected);
    }

    /*****************答题时间********************/
    private int getPushAnswerTimeByIndex(){
        // Inverse of getIndexByPushAnswerTime: index 0 gives type 1, and index 1 or the default -1
        // gives type 2.
        if(mPushAnswerTimeIndex== 1){
            return 2;
        } else if(mPushAnswerTimeIndex==0){
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * 选中答题时间选项，并控制答题时间布局的显示
     */
    public void checkPushAnswerTime(int index) {
        // Icon i is checked when i equals index, so -1 unchecks both icons.
        mPushAnswerTimeIndex = index;
        for (int i = 0; i < ivPushAnswerTimeCheckIvArr.length; i++) {
            if (i == index) {
                ivPushAnswerTimeCheckIvArr[i].setImageResource(R.drawable.shape_circle_blue_check);
            } else {
                ivPushAnswerTimeCheckIvArr[i].setImageResource(R.drawable.shape_circle_blue_uncheck);
            }
        }

        controlAnswerTimeLayoutVisible(SHOW_ANSWER_TIME_LAYOUT_INDEX == index);
    }

    /**
     * 控制答题时间布局显示与隐藏
     */
    private void controlAnswerTimeLayoutVisible(boolean isShow) {
        if (isShow) {
            llAnswerTimeSet.setVisibility(View.VISIBLE);
        } else {
            llAnswerTimeSet.setVisibility(View.GONE);
        }
    }

    public void setAnswerTimeStart(String time){
        tvAnswerTimeStart.setText(time);
    }
    public TextView getAnswerTimeStart(){
        return tvAnswerTimeStart;
    }
    public void notifyAnswerTimeStartTimeIcon(boolean selected) {
        notifySelectIcon(ivInfoOpenAnswerTimeStart, selected);
    }
    public void setAnswerTimeEndTime(String time){
        tvAnswerTimeEnd.setText(time);
    }
    public TextView getAnswerTimeEnd(){
        return tvAnswerTimeEnd;
    }
    public void notifyAnswerTimeEndIcon(boolean selected) {
        notifySelectIcon(ivInfoOpenAnswerTimeEnd, selected);
    }

    private void notifyBottomPreviewButton(boolean selected) {
        if (selected) {
            tvPreview.setVisibility(View.VISIBLE);
        } else {
            tvPreview.setVisibility(View.GONE);
        }
    }

    /**
     * true shows the close (expanded) icon and false shows the open (collapsed) icon.
     */
    private void notifySelectIcon(ImageView view, boolean selected){
        if (selected){
            view.setImageResource(R.drawable.ic_info_close_gray);
        }else {
            view.setImageResource(R.drawable.ic_info_open_gray);
        }
    }

    /***********************计划完成时间提示*****************************/
    public void notifyTimeTip() {
        // -1 means no estimate. That happens for a mode other than 0 or 1, an edit-mode status
        // other than 0 or 1, or an unparsable push hour. The tip view is then left as it was, not
        // hidden.
        long endTime = -1;

        if(mFrom == 1){
            endTime = getTimeTipByNotStart();
        } else if(mFrom == 0){
            if(mContentBean.status == 0){
                endTime = getTimeTipByNotStart();
            } else if(mContentBean.status == 1){
                endTime = getTimeTipByInProgress();
            }
        }
        if(endTime == -1){
            return;
        }
        // The estimate is also written into the bean's endTime, so each refresh changes shared
        // state.
        mContentBean.endTime = endTime;//根据伴读计划计算公式，计算完成的日期，然后显示出来

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        tvTimeTip.setVisibility(View.VISIBLE);
        tvTimeTip.setText(String.format(Locale.getDefault(), "温馨提示：此伴读计划预计在%s完成 。", format.format(endTime)));
    }

    /**
     * 进行中的
     */
    private long getTimeTipByInProgress() {
        // In progress: the estimate is today's midnight plus remaining levels times the rate in
        // days. For a sum of 20, 5 complete and a rate of 2, the result is 30 days after today's
        // midnight. pushRate is a long, so the product is computed in long.
        int sumContentsNum = mContentBean.sumContentsNum;
        int completeNum = mContentBean.currentCheckPoints;
        long pushRate = mContentBean.pushRate;
        long surplusNum = sumContentsNum - completeNum;
        UICLog.always("[getTimeTipByInProgress] sumContentsNum-"+ sumContentsNum+"-completeNum-"+completeNum+"-pushRate-"+pushRate);
        return getStartTime(System.currentTimeMillis()) + surplusNum*pushRate*24*60*60*1000;
    }

    /**
     * 未开始
     */
    private long getTimeTipByNotStart(){
        // Not started: the start is the push hour on the begin date (see getCurrentTime), plus sum
        // times rate days, minus one day. For 10 levels at a rate of 1 with an 8:00 push, the
        // result is 8:00 nine days after the begin date, the day of the last push.
        long pushTime = getTimeForNetTimeString(tvPushStartTime.getText().toString());
        if(pushTime == -1){
            return -1;
        }

        long time = (long) mContentBean.sumContentsNum * mContentBean.pushRate * 24 * 60 * 60 * 1000;
        time = pushTime + time;
        time = time - 24 * 60 * 60 * 1000;
        return time;
    }

    /**
     * Builds a new bean for submission and returns null after showing a toast at the first failed
     * check. Edit mode copies the class name and the first of the bean's orgIds. Publish mode
     * requires at least one class selected in mTaskClassAdapter.
     */
    public AccompanyReadContentBean getSubmitContent() {
        AccompanyReadContentBean bean = new AccompanyReadContentBean();
        if(mFrom == 0){
            bean.className = mContentBean.className;
            bean.orgId = mContentBean.orgIds.get(0);
        } else {
            if (mTaskClassAdapter == null) {//为空的情况下，选班级、提示点击选中班级
                UICToast.instance().showNormalToast("请完成所有项目的信息设置！");
                return null;
            } else {
                if (mTaskClassAdapter.getSelectedList().size() <= 0) {//未选中班级
                    UICToast.instance().showNormalToast("请完成所有项目的信息设置！");
                    return null;
                }
            }
            bean.orgIds= mTaskClassAdapter.getSelectedList();
        }

        /*******************验证通过***********************/
        // 推送时间
        bean.pushTime = getTimeForNetTimeString(tvPushStartTime.getText().toString());
        if (bean.pushTime == -1){
            UICToast.instance().showNormalToast("请选择关卡推送时间");
            return null;
        }
        bean.pushType = getPushAnswerTimeByIndex();

        // All hours are anchored to the same day, so these checks compare hours only. With a push
        // at 8:00, an answer start of 8:00 is rejected, while an answer window of 9:00 to 9:00
        // passes.
        if(bean.pushType==1){
            //答题开始时间
            bean.answerBeginTime=getTimeForNetTimeString(tvAnswerTimeStart.getText().toString());
            //答题结束时间
            bean.answerEndTime=getTimeForNetTimeString(tvAnswerTimeEnd.getText().toString());
            //用于验证
            if (bean.answerBeginTime==-1){
                UICToast.instance().showNormalToast("请选择答题开始时间");
                return null;
            }
            if (bean.answerEndTime==-1){
                UICToast.instance().showNormalToast("请选择答题结束时间");
                return null;
            }

            if (bean.answerBeginTime<=bean.pushTime){
                UICToast.instance().showNormalToast("答题的开始时间不能早于关卡的推送时间！");
                return null;
            }
            if(bean.answerBeginTime>bean.answerEndTime){
                UICToast.instance().showNormalToast("答题的开始时间不能晚于结束时间！");
                return null;
            }
        }
        else {
            bean.answerBeginTime = null;
            bean.answerEndTime = null;
        }
        // Fields that are not validated are copied from mContentBean, so the rate, begin date,
        // status and id reflect the edits made on screen.
        bean.level = 3;
        bean.userId = UserConfig.getCurrentUser().userId;
        bean.bookId = mContentBean.bookId;
        bean.pushRate = mContentBean.pushRate;
        bean.beginTime = mContentBean.beginTime;
        bean.status = mContentBean.status;
        bean.id = mContentBean.id;
        bean.stopStatus = mContentBean.stopStatus;
        bean.bookName = mContentBean.bookName;
        return bean;
    }

    /**
     * Preview variant: it checks only the push hour, with no class or answer-time checks, and
     * leaves class and answer-time fields unset.
     */
    public AccompanyReadContentBean getSubmitContentPreview() {
        AccompanyReadContentBean bean = new AccompanyReadContentBean();
        // 推送时间
        bean.pushTime = getTimeForNetTimeString(tvPushStartTime.getText().toString());
        if (bean.pushTime == -1){
            UICToast.instance().showNormalToast("请选择关卡推送时间");
            return null;
        }
        bean.pushType = getPushAnswerTimeByIndex();

        bean.level = 3;
        bean.userId = UserConfig.getCurrentUser().userId;
        bean.bookId = mContentBean.bookId;
        bean.pushRate = mContentBean.pushRate;
        bean.beginTime = mContentBean.beginTime;
        bean.status = mContentBean.status;
        bean.id = mContentBean.id;
        bean.stopStatus = mContentBean.stopStatus;
        bean.bookName = mContentBean.bookName;
        return bean;
    }

    /**
     * 根据年月日 + 小时 计算时间戳
     *
     * @param time 小时:00
     */
    private long getTimeForNetTimeString(String time) {
        // Parses "H:00" text: only the part before the colon is used, so "8:30" gives hour 8. Text
        // without a colon, with extra colons or with a non-numeric hour gives -1.
        if (time.contains(":")) {
            String[] split = time.split(":");
            if (split.length == 2) {
                try {
                    int hour = Integer.valueOf(split[0]);
                    return getServerTime(hour);
                } catch (NumberFormatException e) {
                    return -1;
                }
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * 根据时间戳获取小时，格式为 小时:00
     */
    public String getFormattedHourTime(long time) {
        // The hour is taken in the default time zone and is not zero-padded, so 8 o'clock gives
        // "8:00", the form getTimeForNetTimeString accepts.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//时
        return hour + ":00";
    }

    /**
     * 获取当天指定小时的时间戳,整点时间
     */
    public long getServerTime(int selectHour) {
        // Removes the hour, minute, second and millisecond of the anchor, giving its midnight,
        // then adds selectHour hours. An anchor at 15:42:10.500 with selectHour 8 moves back
        // 15h42m10.5s and forward 8h. The largest int product, 23*3600000, fits in an int.
        Calendar calendar = Calendar.getInstance();
        long currentTime = getCurrentTime();
        calendar.setTimeInMillis(currentTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//时
        int minute = calendar.get(Calendar.MINUTE);//分
        int second = calendar.get(Calendar.SECOND);//秒
        int milliSecond = calendar.get(Calendar.MILLISECOND);//毫秒
        return currentTime - hour * 60 * 60 * 1000 - minute * 60 * 1000 - second * 1000 - milliSecond + selectHour * 60 * 60 * 1000;
    }

    /**
     * 获取指定时间当天指定小时的时间戳,整点时间
     */
    public long getServerTime(int selectHour, long time) {
        // Same midnight-plus-hour calculation, but anchored on the given time instead of
        // getCurrentTime.
        Calendar calendar = Calendar.getInstance();
        long currentTime = time;
        calendar.setTimeInMillis(currentTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//时
        int minute = calendar.get(Calendar.MINUTE);//分
        int second = calendar.get(Calendar.SECOND);//秒
        int milliSecond = calendar.get(Calendar.MILLISECOND);//毫秒
        return currentTime - hour * 60 * 60 * 1000 - minute * 60 * 1000 - second * 1000 - milliSecond + selectHour * 60 * 60 * 1000;
    }

    /**
     * 未开始时以开始日期为基准，否则以当前时间为基准
     */
    private long getCurrentTime() {
        // Not-started plans (status 0) anchor on their begin date; every other status anchors on
        // the current time.
        if(mContentBean.status == 0){
            return mContentBean.beginTime;
        } else {
            return System.currentTimeMillis();
        }
    }

    /**
     * 开始日期当天零点
     */
    private long getCountStartTime() {
        // Midnight of the begin date, found by subtracting the clock fields just as getServerTime
        // does.
        Calendar calendar = Calendar.getInstance();
        long currentTime = mContentBean.beginTime;
        calendar.setTimeInMillis(currentTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//时
        int minute = calendar.get(Calendar.MINUTE);//分
        int second = calendar.get(Calendar.SECOND);//秒
        int milliSecond = calendar.get(Calendar.MILLISECOND);//毫秒
        return currentTime - hour * 60 * 60 * 1000 - minute * 60 * 1000 - second * 1000 - milliSecond;
    }

    /**
     * 根据时间戳，计算当前时间当天零点
     */
    private long getStartTime(long currentTime) {

        // Midnight of the given time's day in the default time zone; getTimeTipByInProgress uses
        // it with the current time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//时
        int minute = calendar.get(Calendar.MINUTE);//分
        int second = calendar.get(Calendar.SECOND);//秒
        int milliSecond = calendar.get(Calendar.MILLISECOND);//毫秒
        return currentTime - hour * 60 * 60 * 1000 - minute * 60 * 1000 - second * 1000 - milliSecond;
    }

    private void onResetPreviewQusCallback() {
        // Invoked at the end of setData, so a listener resets the preview after new data is shown;
        // nothing happens when none is set.
        if(mOnResetPreviewQusCallback != null) {
            mOnResetPreviewQusCallback.reset();
        }
    }

    public interface OnResetPreviewQusCallback {
        void reset();
    }

    /**
     * Maps push type 2 to option index 1 and type 1 to index 0; any other type returns
     * DEFAULT_INDEX.
     */
    public int getIndexByPushAnswerTime(int pushAnswerTime) {
        if(pushAnswerTime == 2){
            return 1;
        } else if(pushAnswerTime == 1){
            return 0;
        } else {
            return this.DEFAULT_INDEX;
        }
    }
}
