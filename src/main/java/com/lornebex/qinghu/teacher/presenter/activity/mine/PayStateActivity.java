/*
 * Shows the result of a paper-book payment. When there is no order id it shows layout 1. With an
 * id it shows layout 0, fetches the order from the model, and builds the details from the passed
 * input content plus the server's price and creation time. onResume sets result 101 so the
 * purchase screen that started it with request 100 finishes.
 */
package com.lornebex.qinghu.teacher.presenter.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.model.activity.OrderModel;
import com.lornebex.qinghu.teacher.net.response.ResponseOrderInfo;
import com.lornebex.qinghu.teacher.net.response.ResponseOrderInfoByTradeNo;
import com.lornebex.qinghu.teacher.view.activity.PaperBookBuyView;
import com.lornebex.qinghu.teacher.view.activity.PayStateView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 支付结果
 */
public class PayStateActivity extends ActivityPresenter<OrderModel, PayStateView> {
    private PaperBookBuyView.InputContent mInputContent;

    /**
     * Failure entry: no extras, so inCreate picks layout 1.
     */
    public static void newInstance(Activity activity) {
        Intent intent = new Intent(activity, PayStateActivity.class);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Success entry: both the order id and the input content are needed, because onSuccess reads
     * fields from the content.
     */
    public static void newInstance(Activity activity, String orderId, PaperBookBuyView.InputContent content) {
        Intent intent = new Intent(activity, PayStateActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("content", content);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public Class<PayStateView> getRootViewClass() {
        return PayStateView.class;
    }

    @Override
    public Class<OrderModel> getRootModelClass() {
        return OrderModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        String orderId = getIntent().getStringExtra("order_id");
        if (TextUtils.isEmpty(orderId)) {
            getViewRef().setStateLayout(1);
        } else {
            // The content is only read when an id is present. onSuccess dereferences
            // mInputContent, so an id passed without content would fail there.
            mInputContent = (PaperBookBuyView.InputContent) getIntent().getSerializableExtra("content");
            getViewRef().setStateLayout(0);
            getModelRef().getOrderInfo(orderId);
        }
        bindClickListener(new int[]{R.id.pay_fail_back});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the result is already in place whenever the user leaves this
        // screen.
        setResult(101);
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof ResponseOrderInfoByTradeNo) {
            ResponseOrderInfoByTradeNo response = (ResponseOrderInfoByTradeNo) data;
            ResponseOrderInfo orderInfo = new ResponseOrderInfo();
            // Pay type, book name and email come from the local input; only the price and creation
            // time come from the server response.
            orderInfo.data.payType = mInputContent.payType;
            orderInfo.data.bookName = mInputContent.bookName;
            orderInfo.data.email = mInputContent.email;
            orderInfo.data.price = response.data.totalSalePrice;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINESE);
            // The response time is in seconds and is multiplied by 1000 for milliseconds, so 1,500
            // becomes 1,500,000 ms before formatting as "yyyy.MM.dd HH:mm".
            orderInfo.data.createTime = sdf.format(response.data.createTime * 1000L);
            getViewRef().setData(orderInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_fail_back:
                finish();
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
