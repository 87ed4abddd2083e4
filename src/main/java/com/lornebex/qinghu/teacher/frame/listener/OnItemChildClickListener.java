package com.lornebex.qinghu.teacher.frame.listener;

import android.view.View;

import com.lornebex.qinghu.teacher.frame.view.BaseViewHolder;

/**
 * Click on a view inside a list row, one that the holder registered with addClickListener.
 */
public class OnItemChildClickListener {

    public void onChildClick(BaseViewHolder holder, int position, View view) {
    }
}
