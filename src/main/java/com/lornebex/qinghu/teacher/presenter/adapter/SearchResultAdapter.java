/*
 * Shows book-store search results with an anonymous holder: the cover image is loaded by Glide,
 * then the name, author and abstract are set as text. The default cover is the placeholder while
 * the image loads and the image shown when loading fails. A recycled row therefore shows the
 * default cover, not the previous book's, until its own cover arrives.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.net.response.ResponseSearchBookStore.SearchBookBean;

/**
 * Books found in the book store: cover, name, author and abstract.
 */
public class SearchResultAdapter extends AdapterPresenter<SearchBookBean> {

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<SearchBookBean>(parent, R.layout.item_search_book, viewType) {
            private ImageView ivCover;
            private TextView tvBookName;
            private TextView tvBookAuthor;
            private TextView tvDes;

            @Override
            protected void initView() {
                ivCover = get(R.id.iv_cover);
                tvBookName = get(R.id.tv_book_name);
                tvBookAuthor = get(R.id.tv_book_author);
                tvDes = get(R.id.tv_des);
            }

            @Override
            public void setData(SearchBookBean data) {
                Glide.with(getContext())
                        .load(data.coverUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.ic_default_cover).error(R.drawable.ic_default_cover))
                        .into(ivCover);
                tvBookName.setText(data.bookName);
                tvBookAuthor.setText(data.author);
                tvDes.setText(data.contentAbstract);
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // The raw unchecked call is fine because every holder here is the SearchBookBean holder
        // above.
        holder.setData(getItem(position));
    }
}
