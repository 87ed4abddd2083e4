package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.SchoolBean;
import com.lornebex.qinghu.teacher.frame.listener.OnItemClickListener;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.presenter.adapter.SchoolAdapter;

import java.util.List;

/**
 * 选择学校: the chosen area, the school name (picked from the list below or typed) and the paged
 * list of the area's schools. SelectSchoolActivity binds the rows and title buttons.
 */
public class SelectSchoolView extends BaseView {
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_place_name)
    TextView tvPlaceName;
    @BindView(R.id.et_school_name)
    EditText etSchoolName;
    @BindView(R.id.fl_school_list)
    FrameLayout flSchoolList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.state_view)
    StateView stateView;

    private SchoolAdapter mSchoolAdapter;

    /**
     * True while the typed name may be saved as a school of its own (it came from the
     * set-school-name dialog).
     */
    private boolean controlInputContent;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_select_school;
    }

    @Override
    protected void initView() {
        // Only loading more is offered; the list reloads from the area and the typed name.
        refreshLayout.setEnableRefresh(false);
        mSchoolAdapter = new SchoolAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mSchoolAdapter);
        // A tapped school is highlighted and its name fills the field. The presenter's text
        // watcher sees the name of the highlighted school and starts no new search.
        mSchoolAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                mSchoolAdapter.setSelectPosition(position);
                setSelectedSchoolName(mSchoolAdapter.getItem(position).name);
            }
        });
    }

    /**
     * While completing the profile ("REGISTER") there is no way back; anything else edits the
     * school.
     */
    public void setTitle(String from) {
        if ("REGISTER".equals(from)) {
            tvTitle.setText("选择学校");
            tvTitleRight.setText("下一步");
            ivTitleBack.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setText("修改学校");
            tvTitleRight.setText("保存");
        }
    }

    public void setSelectedPlaceName(String placeName) {
        tvPlaceName.setText(placeName);
    }

    public void setSelectedSchoolName(String schoolName) {
        etSchoolName.setText(schoolName);
        etSchoolName.setSelection(etSchoolName.length());
    }

    public EditText getSelectedSchoolNameEditText() {
        return etSchoolName;
    }

    /**
     * The typed name that filters the school search.
     */
    public String getSearchNameCondition() {
        return etSchoolName.getText().toString().trim();
    }

    public void setControlInputContent(boolean controlInputContent) {
        this.controlInputContent = controlInputContent;
    }

    public boolean controlInputContent() {
        return controlInputContent;
    }

    public SchoolAdapter getSchoolAdapter() {
        return mSchoolAdapter;
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * State 2: an area is chosen, so the list shows, loading until its first page arrives. Any
     * other state hides the list.
     */
    public void showSchoolList(int state) {
        if (state == 2) {
            flSchoolList.setVisibility(View.VISIBLE);
            stateView.showLoadingLayout();
        } else {
            flSchoolList.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a page of schools. An empty list points to typing the school in.
     */
    public void setData(boolean canLoadMore, List<SchoolBean> schools) {
        mSchoolAdapter.setData(schools);
        if (mSchoolAdapter.getItemCount() == 0) {
            stateView.showEmptyLayout("没有找到学校，可点击右上方的问号填写学校名称");
        } else {
            stateView.showDataLayout();
        }
        if (canLoadMore) {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * The school highlighted in the list, or null when none is.
     */
    public SchoolBean getSelectedSchool() {
        int position = mSchoolAdapter.getSelectPosition();
        return position == -1 ? null : mSchoolAdapter.getItem(position);
    }
}
