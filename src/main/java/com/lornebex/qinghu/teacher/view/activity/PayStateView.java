/*
 * Shows the success or failure panel after a paper-book payment and fills the order text from a
 * ResponseOrderInfo; payTypeName also serves PayStateEBookView. The back button is wired here to
 * finish the activity.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.net.response.ResponseOrderInfo;

import butterknife.BindView;

/**
 * The result of paying for a paper book: success with the order, or failure.
 */
public class PayStateView extends BaseView {
    @BindView(R.id.ll_pay_success)
    View llPaySuccess;
    @BindView(R.id.ll_pay_fail)
    View llPayFail;
    @BindView(R.id.tv_order_info)
    TextView tvOrderInfo;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_pay_state;
    }

    @Override
    protected void initView() {
        getContentView().findViewById(R.id.iv_title_back).setOnClickListener(v -> mActivity.finish());
    }

    /**
     * 0 success, 1 failure.
     */
    public void setStateLayout(int state) {
        // State 0 is success; every other value shows the failure panel.
        llPaySuccess.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        llPayFail.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }

    public void setData(ResponseOrderInfo orderInfo) {
        // orderInfo.data must be present; a null data makes the reads below throw.
        ResponseOrderInfo.Data data = orderInfo.data;
        // A null e-mail prints as empty; the other fields are joined as they are, so a null book
        // name shows as the text null.
        tvOrderInfo.setText("书名：" + data.bookName
                + "\n金额：¥" + data.price
                + "\n支付方式：" + payTypeName(data.payType)
                + "\n邮箱：" + (data.email == null ? "" : data.email)
                + "\n下单时间：" + data.createTime);
    }

    /**
     * 1 微信支付, 2 支付宝.
     */
    public static String payTypeName(int payType) {
        // Any value other than 1 or 2 gives an empty string; 0 shows nothing after the label.
        return payType == 1 ? "微信支付" : payType == 2 ? "支付宝" : "";
    }
}
