/*
 * Shows the book being bought, holds the buyer's delivery form and the chosen pay type, and checks
 * the form before an order is made. setData fills the book part and keeps its name for the order.
 * setOrderInputContent refills the form from a saved DBOrderInput, and initInput then sends each
 * later edit of the four text fields to SaveOrderInputUtil. contentFilter reads all fields into an
 * InputContent, runs its checks in a fixed order and shows only the first failure as a toast.
 * mPayType starts at 2 in initView and only selectPayType changes it.
 */
package com.lornebex.qinghu.teacher.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.widget.UICToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.BookStoreBookInfo;
import com.lornebex.qinghu.teacher.data.db.DBOrderInput;
import com.lornebex.qinghu.teacher.frame.listener.TextWatcherImpl;
import com.lornebex.qinghu.teacher.frame.view.BaseView;
import com.lornebex.qinghu.teacher.util.order.SaveOrderInputUtil;

import java.io.Serializable;

import butterknife.BindView;

/**
 * Buying a paper book: the book, the delivery form (kept as it is typed) and the pay type.
 */
public class PaperBookBuyView extends BaseView {
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_book_author)
    TextView tvBookAuthor;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.et_buyer)
    EditText etBuyer;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_place)
    TextView tvPlace;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.iv_alipay_check)
    ImageView ivAlipayCheck;
    @BindView(R.id.iv_wechat_pay_check)
    ImageView ivWechatPayCheck;

    /**
     * 1 WeChat Pay, 2 Alipay (the one chosen at first).
     */
    private int mPayType;
    /**
     * Set by setData and copied into every InputContent; null until setData has run.
     */
    private String mBookName;

    /**
     * The form as checked by contentFilter(); isFilter is true when it did not pass (the reason has
     * been shown).
     */
    public static class InputContent implements Serializable {
        public String address;
        public String area;
        public String email;
        public String buyer;
        public String phone;
        public boolean isFilter;
        public int payType;
        public String bookName;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_paper_book_buy;
    }

    @Override
    protected void initView() {
        // The title's back button only finishes the hosting activity.
        getContentView().findViewById(R.id.iv_title_back).setOnClickListener(v -> mActivity.finish());
        // Makes Alipay (2) the default, so both check icons show a state before the user picks
        // one.
        selectPayType(2);
    }

    public void setData(BookStoreBookInfo book) {
        mBookName = book.bookName;
        tvBookName.setText(book.bookName);
        tvBookAuthor.setText(book.author);
        // The price is shown as given with a ¥ prefix and no formatting; a price of 12.5 shows as
        // ¥12.5.
        tvPrice.setText("¥" + book.price);
        // The default cover is shown while the image loads and stays if the load fails.
        Glide.with(mActivity)
                .load(book.coverUrl)
                .apply(new RequestOptions().placeholder(R.drawable.ic_default_cover).error(R.drawable.ic_default_cover))
                .into(ivCover);
    }

    /**
     * Call this before initInput; otherwise each setText here would fire the watcher and save a
     * half-filled form.
     */
    public void setOrderInputContent(DBOrderInput input) {
        etBuyer.setText(input.buyer);
        etPhone.setText(input.phone);
        tvPlace.setText(input.area);
        etAddress.setText(input.address);
        etEmail.setText(input.email);
    }

    /**
     * From now on every change of the form is kept.
     */
    public void initInput() {
        TextWatcherImpl watcher = new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // All four text fields are saved together, trimmed, on any single edit; the area
                // in tvPlace is not part of this save.
                SaveOrderInputUtil.instance().setInput(text(etBuyer), text(etPhone), text(etAddress), text(etEmail));
            }
        };
        etBuyer.addTextChangedListener(watcher);
        etPhone.addTextChangedListener(watcher);
        etAddress.addTextChangedListener(watcher);
        etEmail.addTextChangedListener(watcher);
    }

    public int getPayType() {
        return mPayType;
    }

    public void selectPayType(int payType) {
        mPayType = payType;
        // Exactly one icon is checked for 1 or 2; any other value leaves both unchecked while
        // mPayType still holds that value.
        ivAlipayCheck.setImageResource(payType == 2 ? R.drawable.ic_pay_checked : R.drawable.ic_pay_unchecked);
        ivWechatPayCheck.setImageResource(payType == 1 ? R.drawable.ic_pay_checked : R.drawable.ic_pay_unchecked);
    }

    /**
     * Sets only the area line (tvPlace), not the detailed address in etAddress.
     */
    public void setAddress(String area) {
        tvPlace.setText(area);
    }

    /**
     * Checks the form: a buyer, an 11-digit mobile number starting with 1, an area and an address
     * are needed; the e-mail may be left out but must be one if given.
     */
    public InputContent contentFilter() {
        InputContent content = new InputContent();
        content.buyer = text(etBuyer);
        content.phone = text(etPhone);
        content.area = text(tvPlace);
        content.address = text(etAddress);
        content.email = text(etEmail);
        content.payType = mPayType;
        content.bookName = mBookName;
        String message = null;
        // Checks stop at the first failure, so only one message shows; an empty buyer and a bad
        // phone together report only the buyer.
        if (TextUtils.isEmpty(content.buyer)) {
            message = "请填写收货人";
        } else if (!content.phone.matches("1\\d{10}")) {
            message = "请填写正确的手机号";
        } else if (TextUtils.isEmpty(content.area)) {
            message = "请选择所在地区";
        } else if (TextUtils.isEmpty(content.address)) {
            message = "请填写详细地址";
        } else if (!TextUtils.isEmpty(content.email) && !Patterns.EMAIL_ADDRESS.matcher(content.email).matches()) {
            message = "请填写正确的邮箱";
        }
        // The content is returned even when a check fails, so callers must test isFilter before
        // using it.
        content.isFilter = message != null;
        if (message != null) {
            UICToast.instance().showNormalToast(message);
        }
        return content;
    }

    /**
     * Trims every field, so input made only of spaces counts as empty in the checks.
     */
    private static String text(TextView textView) {
        return textView.getText().toString().trim();
    }
}
