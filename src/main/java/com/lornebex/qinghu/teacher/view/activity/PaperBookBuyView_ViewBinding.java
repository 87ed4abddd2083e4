/*
 * Looks up the eleven views of the paper-book purchase screen in the source view, stores them in
 * PaperBookBuyView's fields and releases them all in unbind(). The field names and types here must
 * match the @BindView declarations, and the ids here are what the lookups use. Adding a view means
 * adding both its lookup and its nulling.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.qinghu.teacher.R;

/**
 * Fills PaperBookBuyView's fields by id. Each view is required, so a missing or wrongly typed one
 * fails at construction.
 */
public class PaperBookBuyView_ViewBinding implements Unbinder {
  private PaperBookBuyView target;

  public PaperBookBuyView_ViewBinding(PaperBookBuyView target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'tvBookAuthor'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.etBuyer = Utils.findRequiredViewAsType(source, R.id.et_buyer, "field 'etBuyer'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // The area line is bound as a plain TextView, unlike the four EditText inputs around it.
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    // Both pay-type icons are required, because selectPayType sets an image on each of them.
    target.ivAlipayCheck = Utils.findRequiredViewAsType(source, R.id.iv_alipay_check, "field 'ivAlipayCheck'", ImageView.class);
    target.ivWechatPayCheck = Utils.findRequiredViewAsType(source, R.id.iv_wechat_pay_check, "field 'ivWechatPayCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    PaperBookBuyView target = this.target;
    // Clearing this.target before the fields are nulled makes any second unbind() throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all eleven fields so the view object keeps no references to the layout's views;
    // calling its methods after this would hit null.
    target.ivCover = null;
    target.tvBookName = null;
    target.tvBookAuthor = null;
    target.tvPrice = null;
    target.etBuyer = null;
    target.etPhone = null;
    target.tvPlace = null;
    target.etAddress = null;
    target.etEmail = null;
    target.ivAlipayCheck = null;
    target.ivWechatPayCheck = null;
  }
}
