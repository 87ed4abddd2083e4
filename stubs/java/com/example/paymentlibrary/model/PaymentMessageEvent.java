/*
 * Stand-in for the maker's payment library (com.example.paymentlibrary), which no registry
 * serves: the WeChat Pay result, posted on EventBus.
 */
package com.example.paymentlibrary.model;

/**
 * code 0: paid; -2: the user cancelled; anything else: failed, msg says why.
 */
public class PaymentMessageEvent {

    private final int mCode;
    private final String mMsg;

    public PaymentMessageEvent(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
