/*
 * Shows hot books as plain text rows, one book name each, on the shared search text layout. The
 * holder is an anonymous subclass made inside doCreateViewHolder. Binding calls its setData
 * through the raw BaseViewHolder type, which is why the unchecked warning is suppressed.
 */
package com.lornebex.qinghu.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.qinghu.teacher.R;
import com.lornebex.qinghu.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;
import com.lornebex.qinghu.teacher.net.response.HotBooksResponse.DataBean.HotBookBean;

/**
 * The most read books offered on the search screen, by name.
 */
public class HotBookAdapter extends AdapterPresenter<HotBookBean> {

    public HotBookAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<HotBookBean>(parent, R.layout.item_search_text, viewType) {
            private TextView tvText;

            @Override
            protected void initView() {
                tvText = get(R.id.tv_search_text);
            }

            @Override
            public void setData(HotBookBean data) {
                tvText.setText(data.bookName);
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // The raw call gets a HotBookBean because every holder this adapter makes is the
        // HotBookBean holder above.
        holder.setData(getItem(position));
    }
}
