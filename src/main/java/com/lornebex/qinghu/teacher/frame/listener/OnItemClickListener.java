package com.lornebex.qinghu.teacher.frame.listener;

import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

/**
 * Click on a whole list row of an AdapterPresenter.
 */
public class OnItemClickListener {

    public void onClick(BaseViewHolder holder, int position) {
    }
}
