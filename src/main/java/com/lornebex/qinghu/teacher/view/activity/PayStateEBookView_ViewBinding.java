/*
 * Binds PayStateEBookView's back button, its two result panels and its order text from the source
 * view, and clears the four references in unbind().
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.qinghu.teacher.R;

/**
 * Fills PayStateEBookView's fields by id. Each view is required, so a missing or wrongly typed one
 * fails at construction.
 */
public class PayStateEBookView_ViewBinding implements Unbinder {
  private PayStateEBookView target;

  public PayStateEBookView_ViewBinding(PayStateEBookView target, View source) {
    this.target = target;

    // The back button and both panels are bound as plain View, so any view type with these ids is
    // accepted; only tv_order_info must be a TextView.
    target.ivBack = Utils.findRequiredView(source, R.id.iv_title_back, "field 'ivBack'");
    target.llPaySuccess = Utils.findRequiredView(source, R.id.ll_pay_success, "field 'llPaySuccess'");
    target.llPayFail = Utils.findRequiredView(source, R.id.ll_pay_fail, "field 'llPayFail'");
    target.tvOrderInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_info, "field 'tvOrderInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    PayStateEBookView target = this.target;
    // A repeat unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.llPaySuccess = null;
    target.llPayFail = null;
    target.tvOrderInfo = null;
  }
}
