/*
 * Binds orders to rows with an anonymous holder. Each row shows the book name, the total price
 * after a yuan sign, and a two-line info block: first the order number, then the pay type name
 * from PayStateView with the order time.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.net.response.ResponseOrderList.OrderBean;
import com.lornebex.qinghu.teacher.view.activity.PayStateView;

/**
 * Orders: book, amount, pay type, order number and time.
 */
public class OrderAdapter extends AdapterPresenter<OrderBean> {

    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<OrderBean>(parent, R.layout.item_order, viewType) {
            private TextView tvBookName;
            private TextView tvPrice;
            private TextView tvInfo;

            @Override
            protected void initView() {
                tvBookName = get(R.id.tv_order_book_name);
                tvPrice = get(R.id.tv_order_price);
                tvInfo = get(R.id.tv_order_info);
            }

            @Override
            public void setData(OrderBean data) {
                tvBookName.setText(data.bookName);
                tvPrice.setText("¥" + data.totalSalePrice);
                tvInfo.setText("订单号：" + data.orderId + "\n" + PayStateView.payTypeName(data.payType)
                        + "  " + DateFormat.format("yyyy.MM.dd HH:mm", data.createTime * 1000L));
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // The raw unchecked call is fine because each holder here is the OrderBean holder made
        // above.
        holder.setData(getItem(position));
    }
}
