package com.lornebex.qinghu.teacher.widget.refreshview;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The app's pull-to-refresh header (the default of every SmartRefreshLayout): the classic arrow and
 * text header with a small arrow, like the default footer.
 */
public class CommonHeaderView extends ClassicsHeader {

    public CommonHeaderView(Context context) {
        super(context);
        setDrawableSize(20);
    }
}
