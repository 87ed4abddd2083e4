/*
 * Fails with a toast when NetworkTool reports no network, and filter() then returns true so the
 * caller can stop.
 */
package com.lornebex.qinghu.teacher.util.filter;

import com.app.base.widget.UICToast;
import com.lornebex.qinghu.teacher.frame.util.NetworkTool;

public class NetFilter extends Filter {

    @Override
    public boolean filter() {

        boolean networkAvailable = NetworkTool.isNetworkAvaliable();
        if (!networkAvailable) {//无网络
            UICToast.instance().showNormalToast("网络异常，请检查网络");
        }
        return !networkAvailable;
    }
}
