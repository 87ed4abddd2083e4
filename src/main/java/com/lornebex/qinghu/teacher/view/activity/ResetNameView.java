package com.lornebex.qinghu.teacher.view.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;

/**
 * 填写姓名: the teacher's real name. ResetNameActivity binds the back and done buttons itself.
 */
public class ResetNameView extends BaseView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.et_name)
    EditText etName;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_reset_name;
    }

    @Override
    protected void initView() {
    }

    /**
     * "REGISTER" is the last step of completing the profile; anything else edits the name.
     */
    public void setTitleView(String from) {
        if ("REGISTER".equals(from)) {
            tvTitle.setText("填写姓名");
            tvTitleRight.setText("完成");
        } else {
            tvTitle.setText("修改姓名");
            tvTitleRight.setText("保存");
        }
    }

    public String getName() {
        return etName.getText().toString().trim();
    }
}
