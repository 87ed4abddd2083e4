/*
 * Shows either the success panel or the failure panel after an e-book purchase and writes the
 * order summary. The back button's behaviour comes from the caller through setTitle.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.view.BaseView;

import butterknife.BindView;

/**
 * The result of buying an e-book: success with the book, price and pay type, or failure.
 */
public class PayStateEBookView extends BaseView {
    @BindView(R.id.iv_title_back)
    View ivBack;
    @BindView(R.id.ll_pay_success)
    View llPaySuccess;
    @BindView(R.id.ll_pay_fail)
    View llPayFail;
    @BindView(R.id.tv_order_info)
    TextView tvOrderInfo;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_pay_state_ebook;
    }

    @Override
    protected void initView() {
    }

    /**
     * 0 success, 1 failure.
     */
    public void setStateLayout(int state) {
        // Only state 0 counts as success; any other number, not just 1, shows the failure panel,
        // so 2 hides success and shows failure.
        llPaySuccess.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        llPayFail.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }

    public void setData(String price, int payType, String bookName) {
        // Uses the same pay-type names as PayStateView, so an unknown pay type leaves the line
        // blank after its label.
        tvOrderInfo.setText("书名：" + bookName
                + "\n金额：¥" + price
                + "\n支付方式：" + PayStateView.payTypeName(payType));
    }

    /**
     * What the title's back button does.
     */
    public void setTitle(View.OnClickListener backListener) {
        ivBack.setOnClickListener(backListener);
    }
}
