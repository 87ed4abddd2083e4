/*
 * Shows the purchase screen for a paper book, collects delivery details, requests Alipay or WeChat
 * payment and hands the outcome to PayStateActivity. Saved order input for the book is restored
 * through the model, and the answer comes back in onSuccess. Payment results arrive two ways:
 * through WeakHandler messages (100 success, 200 failure, 300 order id) and through EventBus
 * PaymentMessageEvent. The code-0 event depends on the order id that an earlier message 300
 * stored. PayStateActivity is started with request code 100 and sets result 101 on resume, so this
 * screen closes when the user comes back from it.
 */
package com.lornebex.qinghu.teacher.presenter.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.util.UICLog;
import com.app.base.widget.UICToast;
import com.example.paymentlibrary.model.PaymentMessageEvent;
import com.example.paymentlibrary.model.PaymentModel;
import com.example.paymentlibrary.model.RequestPayment;
import com.example.paymentlibrary.wx.WXPayConfig;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.consts.APIConfig;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.data.bean.BookStoreBookInfo;
import com.lornebex.qinghu.teacher.data.db.DBOrderInput;
import com.lornebex.qinghu.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.qinghu.teacher.model.activity.OrderModel;
import com.lornebex.qinghu.teacher.presenter.dialog.SelectPlaceDialog;
import com.lornebex.qinghu.teacher.util.order.SaveOrderInputUtil;
import com.lornebex.qinghu.teacher.view.activity.PaperBookBuyView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaperBookBuyActivity extends ActivityPresenter<OrderModel, PaperBookBuyView> {
    private BookStoreBookInfo mBookInfo;
    private SelectPlaceDialog mSelectPlaceDialog;
    private PaperBookBuyView.InputContent mContent;

    /**
     * Built in inCreate with a WeChat API instance for the configured app id; pay() uses it for
     * both payment types.
     */
    private PaymentModel model;
    /**
     * 请求微信/支付宝返回的orderId
     */
    private String mOrderId;

    /**
     * The book travels as a serializable extra under "book_info". inCreate reads it back and
     * dereferences it without a null check, so callers must pass a book.
     */
    public static void newInstance(Activity activity, BookStoreBookInfo bookInfo) {
        Intent intent = new Intent(activity, PaperBookBuyActivity.class);
        intent.putExtra("book_info", bookInfo);
        activity.startActivity(intent);
    }

    @Override
    public Class<PaperBookBuyView> getRootViewClass() {
        return PaperBookBuyView.class;
    }

    @Override
    public Class<OrderModel> getRootModelClass() {
        return OrderModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        mBookInfo = (BookStoreBookInfo) getIntent().getSerializableExtra("book_info");
        getViewRef().setData(mBookInfo);
        // Saving is switched on before the saved input is requested. The model answers in
        // onSuccess with either the "OrderInputEntityEmpty" marker or a DBOrderInput.
        SaveOrderInputUtil.enableSave(true);
        getModelRef().getSavedOrderInput(mBookInfo.id);
        bindSingleTimeClickListener(new int[]{R.id.btn_pay, R.id.tv_place, R.id.rl_alipay, R.id.rl_wechat_pay});
        model = new PaymentModel(this, WXAPIFactory.createWXAPI(this, WXPayConfig.newInstance().getWXAppID()));
        // Registration here is paired with the unregister in inDestroy; between the two,
        // onMessageEvent receives payment results.
        EventBus.getDefault().register(this);// 注册
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches PayStateActivity, which launches with request 100 and sets 101 in onResume, so
        // any return from the result screen also ends this one.
        if (requestCode == 100 && resultCode == 101) {
            finish();
        }
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof String) {
            switch ((String) data) {
                // With nothing saved, the util is bound to this book id before initInput, so new
                // input is stored under this book.
                case "OrderInputEntityEmpty":
                    SaveOrderInputUtil.instance().setBookId(mBookInfo.id);
                    getViewRef().initInput();
                    break;
            }
        } else if (data instanceof DBOrderInput) {
            // A saved entity fills the form and becomes the util's current entity before input
            // tracking starts.
            DBOrderInput entity = (DBOrderInput) data;
            getViewRef().setOrderInputContent(entity);
            SaveOrderInputUtil.instance().setCurOrderInputEntity(entity);
            getViewRef().initInput();
        }
    }

    /**
     * 支付
     */
    private void pay() {
        // The request carries one list item for this book. The price becomes a string by
        // concatenation, so 29.9 is sent as "29.9". The delivery address is taken from mContent,
        // which onClick sets just before calling this.
        RequestPayment payment = new RequestPayment(UserConfig.getCurrentUser().userId);
        payment.getList().add(new RequestPayment.ListBean(mBookInfo.id, mBookInfo.bookName, "" + mBookInfo.price));
        payment.setDeliveryAddress(new RequestPayment.DeliveryAddress(mContent.address, mContent.area, mBookInfo.id, mContent.email, mContent.buyer, mContent.phone, UserConfig.getCurrentUser().userId));
        int payType = getViewRef().getPayType();
        // 2 means Alipay and 1 means WeChat, the same values onClick passes to selectPayType; any
        // other value sends no request.
        if (payType == 2) {
            model.get_ali_payInfo(new WeakHandler(this), APIConfig.SERVER_APP_ADDRESS, payment);
        } else if (payType == 1) {
            model.getWXPayInfo(new WeakHandler(this), APIConfig.SERVER_APP_ADDRESS, payment);
        }
    }

    /**
     * Holds the activity only weakly, so a message that arrives after the activity is gone is
     * dropped. The order id is read from the message bundle under "order_id".
     */
    private static class WeakHandler extends Handler {
        private WeakReference<Activity> weakReference;

        public WeakHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UICLog.e("[handleMessage] " + msg.what);
            PaperBookBuyActivity paperBookBuyActivity = (PaperBookBuyActivity) weakReference.get();
            if (paperBookBuyActivity == null) {
                return;
            }
            Bundle bundle = msg.getData();
            paperBookBuyActivity.payResultCallback(msg.what, bundle.getString("order_id"));
        }
    }

    private PaperBookBuyView.InputContent getContent() {
        return mContent;
    }

    private void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    /**
     * 支付结果回调
     */
    private void payResultCallback(int msg, String orderNumber) {
        // Each message is handled on the main looper 100 ms later. 100 clears saved input and
        // opens the success screen, 200 opens the failure screen, and 300 only stores the order
        // id.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (msg == 100) {//支付成功
                    SaveOrderInputUtil.instance().clear();
                    PayStateActivity.newInstance(PaperBookBuyActivity.this, orderNumber, getContent());
                } else if (msg == 200) {//支付失败
                    PayStateActivity.newInstance(PaperBookBuyActivity.this);
                } else if (msg == 300) {//保存订单id
                    // The stored id is what onMessageEvent needs when a code-0 event arrives
                    // later.
                    setOrderId(orderNumber);
                }
            }
        }, 100);
    }

    @Override
    protected void inDestroy() {
        super.inDestroy();
        EventBus.getDefault().unregister(this);// 注销
        dismissPlaceDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                PaperBookBuyView.InputContent content = getViewRef().contentFilter();
                // contentFilter sets isFilter when the input is rejected; in that case nothing is
                // paid. The content is kept in mContent because pay() and both success paths read
                // it.
                if (content.isFilter) {
                    return;
                }
                mContent = content;
                pay();
                break;
            case R.id.tv_place:
                showPlaceDialog();
                break;
            case R.id.rl_alipay:
                getViewRef().selectPayType(2);
                break;
            case R.id.rl_wechat_pay:
                getViewRef().selectPayType(1);
                break;
        }
    }

    private void showPlaceDialog() {
        // The dialog is created once and reused. Its callback writes the chosen area both to the
        // saved input and to the view. The isShowing check stops a second show while it is open.
        if (mSelectPlaceDialog == null) {
            mSelectPlaceDialog = new SelectPlaceDialog();
            mSelectPlaceDialog.setCallBack(address -> {
                SaveOrderInputUtil.instance().setArea(address);
                getViewRef().setAddress(address);
            });
        }
        if (!mSelectPlaceDialog.isShowing()) {
            mSelectPlaceDialog.show(getFragmentManager());
        }
    }

    private void dismissPlaceDialog() {
        if (mSelectPlaceDialog != null) {
            // Cleared after dismiss so a later showPlaceDialog builds a fresh dialog.
            mSelectPlaceDialog.dismiss();
            mSelectPlaceDialog = null;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final PaymentMessageEvent messageEvent) {
        UICLog.e("test", "event code-" + messageEvent.getCode());
        // Code 0 is success but needs the id stored by message 300; without it, a toast is shown
        // and the screen closes. -2 is a user cancel. Every other code is logged, and both of
        // these paths open PayStateActivity with no id, which shows its failure layout.
        if (messageEvent.getCode() == 0) {
            if (TextUtils.isEmpty(mOrderId)) {
                UICToast.instance().showNormalToast("未得到订单id");
                finish();
                return;
            }
            SaveOrderInputUtil.instance().clear();
            PayStateActivity.newInstance(this, mOrderId, getContent());
        } else if (messageEvent.getCode() == -2) {
            UICLog.e("用户取消支付");
            PayStateActivity.newInstance(this);
        } else {
            UICLog.e(messageEvent.getMsg());
            PayStateActivity.newInstance(this);
        }
    }
}
