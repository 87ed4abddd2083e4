/*
 * Lets the user pick a region and then a school, searching the school list page by page, in a
 * registration or an update flow chosen by the "FROM" extra. A fresh search through getPageData
 * starts when a region is chosen in PlaceDialog, when the name field changes while a region is
 * set, or when a name is entered in SetSchoolNameDialog. Load-more pulls ask for the next page.
 * Results arrive in onSuccess, which clears the list for page 1 and otherwise passes the new page
 * on without clearing. On confirm the school is taken from the list or, when allowed, built from
 * the typed name. Registration forwards the school and region to SelectClassActivity, while the
 * update flow sends a request to the model.
 */
package com.lornebex.qinghu.teacher.presenter.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.base.util.SoftKeyBoardUtil;
import com.app.base.widget.UICToast;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.RegisterUserBean;
import com.lornebex.qinghu.teacher.data.bean.SchoolBean;
import com.lornebex.qinghu.teacher.data.bean.UserInfoBean;
import com.lornebex.qinghu.teacher.frame.listener.TextWatcherImpl;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.model.activity.LoginModel;
import com.lornebex.qinghu.teacher.net.request.RequestUpdateUserRegisterOrgInfo;
import com.lornebex.qinghu.teacher.net.response.ResponseGetSchools;
import com.lornebex.qinghu.teacher.presenter.dialog.SetSchoolNameDialog;
import com.lornebex.qinghu.teacher.util.eventbus.IEventBusMsg;
import com.lornebex.qinghu.teacher.util.eventbus.MessageEvent;
import com.lornebex.qinghu.teacher.view.activity.SelectSchoolView;
import com.lornebex.qinghu.teacher.widget.slidebar.PlaceBean;
import com.lornebex.qinghu.teacher.widget.slidebar.PlaceDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectSchoolActivity extends ActivityPresenter<LoginModel, SelectSchoolView> {
    /**
     * Extra keys and the two FROM values, shared by both launchers and by inCreate.
     */
    public static final String DATA_REGISTER_USER = "register_user_bean";
    public static final String DATA_FROM = "FROM";
    public static final String FROM_REGISTER = "REGISTER";
    public static final String FROM_COMMON = "COMMON";
    /**
     * Turns false once an answer's paging reports the last page; loadMore then stops requesting.
     */
    private boolean canLoadMore;
    /**
     * Page number of the latest request, counted from 1; getPageData resets it to 1 and loadMore
     * increments it before asking.
     */
    private int indexPage;
    private String from;
    private RegisterUserBean mRegisterUserBean;
    private UserInfoBean mUserInfo;

    public static void newInstance(Activity from, UserInfoBean userInfo) {
        Intent intent = new Intent(from, SelectSchoolActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_INFO", userInfo);
        intent.putExtras(bundle);
        intent.putExtra(DATA_FROM, FROM_COMMON);

        from.startActivity(intent);
    }

    /**
     * Unlike the other launcher, this one puts the bean straight on the intent. inCreate still
     * finds it through getExtras, because putExtra stores it in the intent's extras bundle.
     */
    public static void newInstance(Activity from, RegisterUserBean registerUserBean) {
        Intent intent = new Intent(from, SelectSchoolActivity.class);
        intent.putExtra(DATA_FROM, FROM_REGISTER);
        intent.putExtra(DATA_REGISTER_USER, registerUserBean);
        from.startActivity(intent);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public Class<SelectSchoolView> getRootViewClass() {
        return SelectSchoolView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        from = getIntent().getStringExtra(DATA_FROM);
        getViewRef().setTitle(from);

        if (FROM_REGISTER.equals(from)) {
            mRegisterUserBean = (RegisterUserBean) getIntent().getExtras().getSerializable
                    (DATA_REGISTER_USER);
        } else {
            mUserInfo = (UserInfoBean) getIntent().getExtras().getSerializable("USER_INFO");
            // Prefills the user's current school before the text watcher is attached below, so
            // this prefill cannot start a search.
            getViewRef().setSelectedSchoolName(mUserInfo.schoolName);
        }

        bindSingleTimeClickListener(R.id.iv_title_back,
                R.id.tv_title_right,
                R.id.ll_select_place,
                R.id.ll_select_school,
                R.id.iv_help);
        // The keyboard action key only hides the keyboard and drops focus; returning true consumes
        // the action.
        getViewRef().getSelectedSchoolNameEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                SoftKeyBoardUtil.closeInputMethod(getContext());
                getViewRef().getSelectedSchoolNameEditText().clearFocus();
                return true;
            }
        });
        // Each change to the name field restarts the search, but only once a province, city and
        // town are all chosen.
        getViewRef().getSelectedSchoolNameEditText().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s)) {
                    if (mPlaceDialog != null && mPlaceDialog.getCurProvince() != null &&
                            mPlaceDialog.getCurCity() != null && mPlaceDialog.getCurTown() != null) {
                        // The school currently selected in the list, or null when the selection
                        // position is -1 or the adapter returns no item there.
                        SchoolBean schoolBean =
                                getViewRef().getSchoolAdapter().getSelectPosition() == -1
                                        || getViewRef().getSchoolAdapter().getItem(getViewRef().getSchoolAdapter().getSelectPosition()) == null
                                        ? null : getViewRef().getSchoolAdapter().getItem(getViewRef()
                                        .getSchoolAdapter().getSelectPosition());
                        // If the text equals the selected school's name, no new search starts and
                        // the list and its selection stay as they are; for example, a selected
                        // school "A" with the text "A" returns here.
                        if (TextUtils.equals(schoolBean != null ? schoolBean.name : "", s.toString())) {
                            return;
                        }
                        getPageData(mPlaceDialog.getCurProvince().id, mPlaceDialog.getCurCity().id, mPlaceDialog.getCurTown().id);
                    }
                } else {
                    // A cleared field shows the empty layout and, when a region is set, searches
                    // again with no name.
                    getViewRef().getStateView().showEmptyLayout();
                    if (mPlaceDialog != null && mPlaceDialog.getCurProvince() != null &&
                            mPlaceDialog.getCurCity() != null && mPlaceDialog.getCurTown() != null) {
                        getPageData(mPlaceDialog.getCurProvince().id, mPlaceDialog.getCurCity().id, mPlaceDialog.getCurTown().id);
                    }
                }
                // Every text change clears the manual-entry flag. Only the SetSchoolNameDialog
                // callback sets it back to true, and onClick accepts a typed name only while it is
                // true.
                getViewRef().setControlInputContent(false);
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        // Each pull asks for the next page of the current region and name.
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    /**
     * Sets paging back to page 1 with more pages assumed to exist, before a fresh search.
     */
    private void resetPageData() {
        indexPage = 1;
        canLoadMore = true;
    }

    private void loadMore() {
        // When canLoadMore is false, for example after an answer reported isLastPage, no request
        // is made and the footer is marked as having no more data.
        if (canLoadMore) {
            indexPage++;
            getModelRef().getSchools(mPlaceDialog.getCurProvince().id, mPlaceDialog.getCurCity().id,
                    mPlaceDialog.getCurTown().id, getViewRef().getSearchNameCondition(),
                    indexPage, pageCount);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Empties the list and resets paging before requesting page 1. The distinct parameter carries
     * the town id. The requests still running end first: only the newest search answers.
     */
    private void getPageData(String province, String city, String distinct) {
        getModelRef().unSubscribe();
        getViewRef().getSchoolAdapter().refreshData();
        // Reset before the request, so indexPage is 1 when onSuccess sees the answer. For example,
        // after pages 1 to 3 have loaded, indexPage is 3 and drops back to 1.
        resetPageData();
        getModelRef().getSchools(province, city, distinct, getViewRef().getSearchNameCondition(),
                indexPage, pageCount);
    }

    /**
     * Created on first use and then kept, so the chosen province, city and town stay readable by
     * searches and by the confirm button after the dialog closes.
     */
    private PlaceDialog mPlaceDialog;
    /**
     * Page size sent with every school request.
     */
    private static final int pageCount = 20;

    private void showPlaceDialog() {
        if (mPlaceDialog == null) {
            mPlaceDialog = new PlaceDialog();
            mPlaceDialog.setCallBack(new PlaceDialog.CallBack() {
                @Override
                public void setPlace(PlaceBean province, PlaceBean city, PlaceBean town, String p_name) {
                    getViewRef().setSelectedPlaceName(p_name);
                    getViewRef().setSelectedSchoolName("");
                    getViewRef().showSchoolList(2);
                    getPageData(province.id, city.id, town.id);
                }
            });
        }
        // Skips show while the dialog is already showing, such as on a second tap.
        if (!mPlaceDialog.isShowing()) {
            mPlaceDialog.show(getFragmentManager());
        }
    }

    private SetSchoolNameDialog mSetSchoolNameDialog;

    private void showSetSchoolNameDialog() {
        if (mSetSchoolNameDialog == null) {
            mSetSchoolNameDialog = new SetSchoolNameDialog();
            // This dialog is only opened after iv_help has checked that a town is chosen, so
            // mPlaceDialog exists when this callback reads it.
            mSetSchoolNameDialog.setCallback(new SetSchoolNameDialog.Callback() {
                @Override
                public void callback(String schoolName) {
                    getViewRef().setSelectedSchoolName(schoolName);
                    // Set after the name is written, since the text watcher clears this flag
                    // whenever the field's text changes.
                    getViewRef().setControlInputContent(true);
                    getViewRef().showSchoolList(2);
                    getPageData(mPlaceDialog.getCurProvince().id, mPlaceDialog.getCurCity().id, mPlaceDialog.getCurTown().id);
                }
            });
        }

        if (!mSetSchoolNameDialog.isShowing()) {
            mSetSchoolNameDialog.show(getSupportFragmentManager());
        }
    }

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

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseGetSchools) {
            ResponseGetSchools responseGetSchools = (ResponseGetSchools) t;
            // A null data object, a null list or an empty list all become a fresh empty list, so
            // setData always receives a list.
            List<SchoolBean> schoolBeanList = (responseGetSchools.data == null
                    || responseGetSchools.data.list == null
                    || responseGetSchools.data.list.isEmpty()
            ) ? new ArrayList<SchoolBean>() : responseGetSchools.data.list;

            // paging is taken into account whenever the answer has it, an empty last page included
            if (responseGetSchools.data != null && responseGetSchools.data.paging != null) {
                // With isLastPage true, the next load-more pull ends at
                // finishLoadMoreWithNoMoreData; with false, it requests the following page.
                canLoadMore = !responseGetSchools.data.paging.isLastPage;
            }
            // Page 1 answers clear the adapter first so a new search replaces the old list; later
            // pages go to setData without clearing.
            if (indexPage == 1) {
                getViewRef().getSchoolAdapter().refreshData();
            }
            getViewRef().setData(canLoadMore, schoolBeanList);
        } else if (t instanceof String) {
            if ("Update_Register_Success".equals(t)) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Focus is dropped on every click before the id is handled.
        getViewRef().clearFocus();
        switch (view.getId()) {
            case R.id.tv_title_right: {
                // A school picked from the list takes priority. Otherwise a typed name is accepted
                // only when the manual-entry flag is set and the trimmed text is non-empty.
                SchoolBean checkSchoolBean = getViewRef().getSelectedSchool();
                if (checkSchoolBean == null) {
                    String input_school_name = getViewRef().getSelectedSchoolNameEditText().getText().toString().trim();
                    if (!getViewRef().controlInputContent() || TextUtils.isEmpty(input_school_name)) {
                        UICToast.instance().showNormalToast("请选择学校！");
                        return;
                    }
                    // A typed school carries only a name; its id is left unset and is passed that
                    // way in the update request.
                    checkSchoolBean = new SchoolBean();
                    checkSchoolBean.name = input_school_name;
                }

                // Registration copies the school and the three region beans into the bean and
                // opens the class step. The update flow sends the region ids, school id and name
                // with the user bean, and the screen finishes on the success string in onSuccess.
                if (FROM_REGISTER.equals(from)) {
                    mRegisterUserBean.school = checkSchoolBean;
                    mRegisterUserBean.province = mPlaceDialog.getCurProvince();
                    mRegisterUserBean.city = mPlaceDialog.getCurCity();
                    mRegisterUserBean.town = mPlaceDialog.getCurTown();
                    SelectClassActivity.newInstance(this, mRegisterUserBean);
                } else {
                    RequestUpdateUserRegisterOrgInfo requestUpdateUserRegisterOrgInfo =
                            RequestUpdateUserRegisterOrgInfo.getUpdateSchool(
                                    mPlaceDialog.getCurProvince().id,
                                    mPlaceDialog.getCurCity().id,
                                    mPlaceDialog.getCurTown().id,
                                    checkSchoolBean.id,
                                    checkSchoolBean.name,
                                    mUserInfo);
                    getModelRef().updateUserRegisterOrgInfo(requestUpdateUserRegisterOrgInfo);
                }
            }
            break;
            case R.id.iv_title_back:
                // In the registration flow this back button does nothing.
                if (!FROM_REGISTER.equals(from)) {
                    finish();
                }
                break;
            case R.id.ll_select_place:
                showPlaceDialog();
                break;
            case R.id.iv_help:
                // Manual school entry needs a town first, because the dialog's callback searches
                // within the chosen region.
                if (mPlaceDialog == null || mPlaceDialog.getCurTown() == null) {
                    UICToast.instance().showNormalToast("请先选择地区！");
                    return;
                }
                SoftKeyBoardUtil.closeInputMethod(getContext());
                showSetSchoolNameDialog();
                break;
        }
    }
}
