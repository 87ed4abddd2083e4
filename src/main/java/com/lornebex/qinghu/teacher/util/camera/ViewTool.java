/*
 * Debounces clicks with one static timestamp shared by every view wrapped through
 * setLimitClickView. A tap on any guarded view blocks all of them for 800 ms.
 */
package com.lornebex.qinghu.teacher.util.camera;

import android.view.View;

import com.app.base.widget.UICToast;

public class ViewTool {

    public static long lastClickTime;

    /** 再次启动时间，防止多次点击 */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // If the last accepted tap was at t=1000, a tap at 1500 is rejected and leaves the
        // timestamp unchanged, while a tap at 1900 is accepted.
        if ( time - lastClickTime > 800) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * 防止快速点击工具
     */
    public static void setLimitClickView(View view, DOListener listener){
        view.setOnClickListener(v -> {
            if (isFastClick()) {
                UICToast.instance().showNormalToast("不要点击太快哦");
                return;
            }
            listener.doSome();
        });
    }

    public interface DOListener{
        void doSome();
    }
}
