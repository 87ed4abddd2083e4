package com.lornebex.qinghu.teacher.presenter.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.example.paymentlibrary.model.PaymentMessageEvent;
import com.example.paymentlibrary.model.PaymentModel;
import com.example.paymentlibrary.model.RequestPayment;
import com.example.paymentlibrary.wx.WXPayConfig;
import com.just.agentweb.AgentWeb;
import com.lornebex.qinghu.teacher.consts.APIConfig;
import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.data.bean.BookStoreBookInfo;
import com.lornebex.qinghu.teacher.presenter.activity.base.BaseAgentWebActivity;
import com.lornebex.qinghu.teacher.presenter.activity.mine.PaperBookBuyActivity;
import com.lornebex.qinghu.teacher.presenter.activity.mine.PayStateEBookActivity;
import com.lornebex.qinghu.teacher.presenter.web.WebUrlManager;
import com.lornebex.qinghu.teacher.presenter.web.method.IJsMethod;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A book's detail page (WebUrlManager.getBookDetailUrl), a web screen like EasyWebActivity: the
 * page offers buying the book, putting it on the shelf and reading it. Its bridge hands the buy
 * actions to the app: buyPaperBook(bookId) opens PaperBookBuyActivity with the book, buyEBook(bookId,
 * payType) pays for the e-book and opens PayStateEBookActivity with the outcome.
 */
public class BookInfoActivity extends EasyWebActivity {
    /**
     * 0 for the paper book, else the e-book's pay type: 2 Alipay, 1 WeChat Pay.
     */
    private int mPayType;
    /**
     * The e-book being paid for, until its outcome shows.
     */
    private BookStoreBookInfo mEBook;

    /**
     * From the search screen; key tells which search the book was found in.
     */
    public static void goBookInfo(Activity activity, String key, String bookInfoId) {
        activity.startActivity(intent(activity, bookInfoId));
    }

    public static void goBookInfo(FragmentActivity activity, String bookInfoId) {
        activity.startActivity(intent(activity, bookInfoId));
    }

    /**
     * For a result: the screen answers resultCode when it closes.
     */
    public static void goBookInfo(FragmentActivity activity, String bookId, int requestCode, int resultCode) {
        Intent intent = intent(activity, bookId);
        intent.putExtra("resultCode", resultCode);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent intent(Context context, String bookId) {
        Intent intent = new Intent(context, BookInfoActivity.class);
        intent.putExtra("url", WebUrlManager.getBookDetailUrl(bookId));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("resultCode")) {
            setResult(getIntent().getIntExtra("resultCode", RESULT_OK));
        }
    }

    @Override
    public IJsMethod getAndroidInterface() {
        return new BookInterface(this, getAgentWeb());
    }

    private class BookInterface extends AndroidInterface {

        BookInterface(BaseAgentWebActivity activity, AgentWeb agent) {
            super(activity, agent);
        }

        @JavascriptInterface
        public void buyPaperBook(String bookId) {
            mPayType = 0;
            mWebModel.getBookInfo(bookId);
        }

        @JavascriptInterface
        public void buyEBook(String bookId, int payType) {
            mPayType = payType;
            mWebModel.getBookInfo(bookId);
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (!(data instanceof BookStoreBookInfo)) {
            super.onSuccess(data);
        } else if (mPayType == 0) {
            PaperBookBuyActivity.newInstance(this, (BookStoreBookInfo) data);
        } else {
            pay((BookStoreBookInfo) data);
        }
    }

    /**
     * As PaperBookBuyActivity.pay(), with the e-book as the only item and no delivery. The handler
     * gets 300 (the order id), then 100 (paid) or 200 (failed); WeChat Pay answers on EventBus.
     */
    private void pay(BookStoreBookInfo book) {
        mEBook = book;
        RequestPayment payment = new RequestPayment(UserConfig.getCurrentUser().userId);
        payment.getList().add(new RequestPayment.ListBean(book.id, book.bookName, "" + book.eSalePrice));
        PaymentModel model = new PaymentModel(this, WXAPIFactory.createWXAPI(this, WXPayConfig.newInstance().getWXAppID()));
        Handler handler = new Handler(getMainLooper(), msg -> {
            if (msg.what != 300) {
                payResult(msg.what == 100);
            }
            return true;
        });
        if (mPayType == 2) {
            model.get_ali_payInfo(handler, APIConfig.SERVER_APP_ADDRESS, payment);
        } else if (mPayType == 1) {
            model.getWXPayInfo(handler, APIConfig.SERVER_APP_ADDRESS, payment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentEvent(PaymentMessageEvent event) {
        payResult(event.getCode() == 0);
    }

    private void payResult(boolean paid) {
        if (mEBook == null) {
            return;
        }
        if (paid) {
            PayStateEBookActivity.newInstance(this, "" + mEBook.eSalePrice, mPayType, mEBook.bookName, mEBook.id);
        } else {
            PayStateEBookActivity.newInstance(this);
        }
        mEBook = null;
    }
}
