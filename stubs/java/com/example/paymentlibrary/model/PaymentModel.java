/*
 * Stand-in for the maker's payment library (com.example.paymentlibrary), which no registry
 * serves. The order request to the server is real; Alipay and WeChat Pay are billing and are not
 * here, so every payment ends unpaid. Only test code (in this package) may set sTestPaid.
 */
package com.example.paymentlibrary.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.paymentlibrary.net.OkHttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Places an order with the server (POST serverAddress + "app/pay/ali" or "app/pay/wx", the
 * RequestPayment as JSON; the answer {"code":200,"data":{"orderId":"…"}}), reports the order id
 * to the handler (what = ORDER_ID, data "order_id"), then pays: a paid order is reported to the
 * server first (POST serverAddress + "app/pay/paid", form orderId), as the pay provider does.
 * Alipay reports to the handler (PAID or FAILED); WeChat Pay posts a PaymentMessageEvent on
 * EventBus. A failed order request is reported as FAILED.
 */
public class PaymentModel {

    public static final int PAID = 100;
    public static final int FAILED = 200;
    public static final int ORDER_ID = 300;

    /**
     * How long the pay app takes to answer, after the order id has reached the screen.
     */
    private static final long PAY_APP_DELAY = 500;

    /**
     * Billing stays unpaid; true (set only by tests) makes the pay step answer paid.
     */
    static boolean sTestPaid = false;

    /**
     * The activity and the WeChat API would launch the pay apps, which are not here.
     */
    public PaymentModel(Activity activity, IWXAPI wxApi) {
    }

    public void get_ali_payInfo(Handler handler, String serverAddress, RequestPayment payment) {
        placeOrder(handler, serverAddress + "app/pay/ali", payment, orderId -> handler.postDelayed(() ->
                handler.sendMessage(message(sTestPaid ? PAID : FAILED, orderId)), PAY_APP_DELAY));
    }

    public void getWXPayInfo(Handler handler, String serverAddress, RequestPayment payment) {
        placeOrder(handler, serverAddress + "app/pay/wx", payment, orderId -> handler.postDelayed(() ->
                EventBus.getDefault().post(sTestPaid ? new PaymentMessageEvent(0, "支付成功")
                        : new PaymentMessageEvent(-1, "未支付")), PAY_APP_DELAY));
    }

    private interface OrderPlaced {
        void pay(String orderId);
    }

    private void placeOrder(Handler handler, String url, RequestPayment payment, OrderPlaced next) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(payment));
        OkHttpManager.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).post(body).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendMessage(message(FAILED, null));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String orderId = null;
                        try {
                            JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
                            if (answer != null && answer.has("code") && answer.get("code").getAsInt() == 200
                                    && answer.has("data") && answer.getAsJsonObject("data").has("orderId")) {
                                orderId = answer.getAsJsonObject("data").get("orderId").getAsString();
                            }
                        } catch (RuntimeException e) {
                            // Not the expected answer: the order failed.
                        } finally {
                            response.close();
                        }
                        if (orderId == null) {
                            handler.sendMessage(message(FAILED, null));
                            return;
                        }
                        if (sTestPaid) {
                            OkHttpManager.getInstance().getOkHttpClient().newCall(new Request.Builder()
                                    .url(url.substring(0, url.lastIndexOf('/')) + "/paid")
                                    .post(new FormBody.Builder().add("orderId", orderId).build()).build())
                                    .execute().close();
                        }
                        handler.sendMessage(message(ORDER_ID, orderId));
                        next.pay(orderId);
                    }
                });
    }

    private static Message message(int what, String orderId) {
        Message message = Message.obtain();
        message.what = what;
        Bundle data = new Bundle();
        data.putString("order_id", orderId);
        message.setData(data);
        return message;
    }
}
