/*
 * Shows the search history as rows, one keyword each, using an anonymous holder on the shared
 * search text layout; binding writes the keyword from getContent. The raw-type setData call in
 * doBindViewHolder is why the unchecked warning is suppressed.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.data.bean.SearchBean;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

/**
 * Earlier searches, one keyword a row.
 */
public class SearchHistoryAdapter extends AdapterPresenter<SearchBean.HistorySearchBean> {

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<SearchBean.HistorySearchBean>(parent, R.layout.item_search_text, viewType) {
            private TextView tvText;

            @Override
            protected void initView() {
                tvText = get(R.id.tv_search_text);
            }

            @Override
            public void setData(SearchBean.HistorySearchBean data) {
                tvText.setText(data.getContent());
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // Every holder made here is the HistorySearchBean holder above, so the raw call receives
        // the type it needs.
        holder.setData(getItem(position));
    }
}
