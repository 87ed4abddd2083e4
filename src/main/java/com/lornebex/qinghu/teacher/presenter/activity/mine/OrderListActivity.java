/*
 * Loads the user's orders through an OrderModel, which reports back to this screen as its
 * NetListener, and lists them in a RecyclerView. Before each request the state view shows loading;
 * afterwards it moves to data, empty or an error layout. The same loadOrders runs on create and on
 * retry, and the model is unsubscribed in onDestroy.
 */
package com.lornebex.qinghu.teacher.presenter.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.stateview.StateView;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.base.BaseActivity;
import com.lornebex.qinghu.teacher.model.activity.OrderModel;
import com.lornebex.qinghu.teacher.net.response.ResponseOrderList;
import com.lornebex.qinghu.teacher.net.util.NetListener;
import com.lornebex.qinghu.teacher.presenter.adapter.OrderAdapter;

/**
 * 我的订单: the current user's orders, newest first.
 */
public class OrderListActivity extends BaseActivity implements NetListener {
    private StateView stateView;
    private OrderAdapter adapter;
    private OrderModel orderModel;

    public static void newInstance(Activity activity) {
        activity.startActivity(new Intent(activity, OrderListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        stateView = get(R.id.state_view);
        RecyclerView recyclerView = get(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderAdapter(this);
        recyclerView.setAdapter(adapter);
        bindSingleClicks(R.id.iv_title_back);
        // The listener is set before the first load because the result comes back only through
        // onSuccess or onError, not as a return value.
        orderModel = new OrderModel();
        orderModel.setNetListener(this);
        // A retry repeats the whole load, including the loading layout.
        stateView.setRetryListener(this::loadOrders);
        loadOrders();
    }

    private void loadOrders() {
        stateView.showLoadingLayout();
        orderModel.getOrderList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderModel.unSubscribe();
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof ResponseOrderList) {
            // refreshData runs before setData on every success, retries included.
            adapter.refreshData();
            adapter.setData(((ResponseOrderList) t).data);
            // Emptiness is judged from the adapter's count after the new data is set, not from the
            // response itself.
            if (adapter.getItemCount() == 0) {
                stateView.showEmptyLayout("暂无订单");
            } else {
                stateView.showDataLayout();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Every failure the model reports is handed to the state view as its exception.
        stateView.showLayoutByException(throwable);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            finish();
        }
    }
}
