/*
 * Lists the books on a shelf and keeps a selection of them for deletion. The edit mode and the
 * selection both live in the adapter. setEditMode and selectAll reset or fill the selection and
 * redraw all rows, while toggle flips one book and redraws only its row. Each bind reads both to
 * show or hide the check mark and pick its image. getSelected hands out the live list, so a caller
 * that changes it changes what rows show on their next bind.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.BookShelfBean;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Books on the shelf. In delete mode each book shows whether it is selected.
 */
public class BookShelfAdapter extends AdapterPresenter<BookShelfBean> {
    private boolean mEditMode;
    /**
     * Holds beans, not positions; remove and contains go by the bean's equals.
     */
    private final List<BookShelfBean> mSelected = new ArrayList<>();

    public BookShelfAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the books; the selection starts empty.
     */
    public void setBooks(List<BookShelfBean> books) {
        // Beans from the old list left here would be counted by isAllSelected's size check against
        // the new list.
        mSelected.clear();
        refreshData();
        setData(books);
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        // Entering and leaving edit mode both drop the selection.
        mSelected.clear();
        notifyDataSetChanged();
    }

    public void toggle(int position) {
        BookShelfBean book = getItem(position);
        // remove returns false when the book was not selected, so one call unselects a selected
        // book and selects an unselected one.
        if (!mSelected.remove(book)) {
            mSelected.add(book);
        }
        notifyItemChanged(position);
    }

    public void selectAll(boolean select) {
        mSelected.clear();
        if (select) {
            mSelected.addAll(mData);
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // Compares counts only: with 3 books and 3 selected it is true, and an empty shelf is
        // never all selected.
        return !mData.isEmpty() && mSelected.size() == mData.size();
    }

    public List<BookShelfBean> getSelected() {
        return mSelected;
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(parent, R.layout.item_bookshelf, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((BookViewHolder) holder).setData(getItem(position));
    }

    class BookViewHolder extends BaseViewHolder<BookShelfBean> {
        private ImageView ivCover;
        private TextView tvBookName;
        private ImageView ivCheck;

        BookViewHolder(ViewGroup parent, int layoutResId, int viewType) {
            super(parent, layoutResId, viewType);
        }

        @Override
        protected void initView() {
            ivCover = get(R.id.iv_cover);
            tvBookName = get(R.id.tv_book_name);
            ivCheck = get(R.id.iv_book_check);
        }

        @Override
        public void setData(BookShelfBean data) {
            Glide.with(getContext())
                    .load(data.getCoverUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_cover).error(R.drawable.ic_default_cover))
                    .into(ivCover);
            tvBookName.setText(data.getBookName());
            ivCheck.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
            // The image is chosen for every row, selected or not, so a recycled row never keeps
            // another book's check image.
            ivCheck.setImageResource(mSelected.contains(data) ? R.drawable.ic_book_checked : R.drawable.ic_book_unchecked);
        }
    }
}
