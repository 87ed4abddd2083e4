/*
 * Fills item_test_books rows from TestBookBean items. Each ViewHolder looks up its cover image and
 * three text views in initView, and setData fills them on every bind. The cover loads through
 * Glide with ic_default_cover as the error image. Each text goes through setTextView, which
 * supplies a fallback when the text is empty.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.TestBookBean;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.util.view.CustomEllipsizeEndStyle;

public class TestBooksAdapter extends AdapterPresenter<TestBookBean> {
    public TestBooksAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_test_books, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // Only holders built by doCreateViewHolder are this adapter's ViewHolder; any other holder
        // is left unbound.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(getItem(position));
        }
    }

    class ViewHolder extends BaseViewHolder<TestBookBean> {
        private ImageView ivCover;
        private TextView tvBookName;
        private TextView tvBookAuthor;
        private TextView tvDescription;

        public ViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            ivCover = get(R.id.iv_cover);
            tvBookName = get(R.id.tv_book_name);
            tvBookAuthor = get(R.id.tv_book_author);
            tvDescription = get(R.id.tv_des);
        }

        @Override
        public void setData(TestBookBean data) {
            Glide
                .with(getContext())
                .load(data.coverUrl)
                .apply(new RequestOptions().error(R.drawable.ic_default_cover))
                .into(ivCover);
            setTextView(tvBookName, data.bookName, "");
            setTextView(tvBookAuthor, data.author, "佚名");
            setTextView(tvDescription, data.contentAbstract, "");
        }

        /**
         * Null and zero-length text both count as empty and get defaultText, so a book with no
         * author shows 佚名 while a missing name or abstract shows nothing. CustomEllipsizeEndStyle
         * is applied with 1 only when real text is set, never to the fallback.
         */
        private void setTextView(TextView textView, String text, String defaultText) {
            if (TextUtils.isEmpty(text)) {
                textView.setText(defaultText);
            } else {
                textView.setText(text);
                CustomEllipsizeEndStyle.apply(textView, 1);
            }
        }
    }
}
