/*
 * Shows the chosen grade and class in two text views and reads them back as the values to save, so
 * the labels themselves hold the selection. setTitleView picks the title and right-button text,
 * one pair for the register step and another for editing.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;

/**
 * 选择年级班级: the chosen grade and class. SelectClassActivity binds the rows and title buttons.
 */
public class SelectClassView extends BaseView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_class)
    TextView tvClass;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_select_class;
    }

    @Override
    protected void initView() {
    }

    /**
     * "REGISTER" goes on to the name; anything else saves the change.
     */
    public void setTitleView(String from) {
        if ("REGISTER".equals(from)) {
            tvTitle.setText("选择年级班级");
            tvTitleRight.setText("下一步");
        } else {
            tvTitle.setText("修改年级班级");
            tvTitleRight.setText("保存");
        }
    }

    public void setGrade(String gradeName) {
        tvGrade.setText(gradeName);
    }

    public void setClass(String className) {
        tvClass.setText(className);
    }

    public String getGradeName() {
        // Returns whatever the label shows, which is an empty string if nothing was set; a null
        // passed to setGrade is shown as empty text.
        return tvGrade.getText().toString();
    }

    public String getClassName() {
        return tvClass.getText().toString();
    }
}
