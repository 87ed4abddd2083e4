/*
 * Binds each AccompanyReadBookBean to one row of item_accompany_read_book. A holder looks up its
 * views once in initView, and setData refills them on every bind, so a recycled row never keeps
 * the previous book's cover or text.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.AccompanyReadBookBean;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

import java.util.Locale;

/**
 * The books an accompany-read plan can be made of: cover, name, author, number of checkpoints,
 * grades and abstract.
 */
public class AccompanyReadBookAdapter extends AdapterPresenter<AccompanyReadBookBean> {

    public AccompanyReadBookAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_accompany_read_book, viewType);
    }

    /**
     * The cast holds because doCreateViewHolder only ever creates this ViewHolder.
     */
    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).setData(getItem(position));
    }

    class ViewHolder extends BaseViewHolder<AccompanyReadBookBean> {
        private ImageView ivCover;
        private TextView tvBookName;
        private TextView tvBookAuthor;
        private TextView tvInfo;
        private TextView tvDescription;

        ViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            ivCover = get(R.id.iv_cover);
            tvBookName = get(R.id.tv_book_name);
            tvBookAuthor = get(R.id.tv_book_author);
            tvInfo = get(R.id.tv_info);
            tvDescription = get(R.id.tv_des);
        }

        @Override
        public void setData(AccompanyReadBookBean data) {
            // The default cover drawable stands in when the cover image fails to load.
            Glide.with(getContext()).load(data.coverUrl)
                    .apply(new RequestOptions().error(R.drawable.ic_default_cover)).into(ivCover);
            tvBookName.setText(data.bookName);
            tvBookAuthor.setText(data.author);
            // For contentsNum 12, beginGrade 3 and endGrade 5 this reads 共12关  适读3-5年级. The
            // default locale decides how the digits are written.
            tvInfo.setText(String.format(Locale.getDefault(), "共%d关  适读%d-%d年级",
                    data.contentsNum, data.beginGrade, data.endGrade));
            tvDescription.setText(data.contentAbstract);
        }
    }
}
