package com.app.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * For devices with an on-screen navigation bar: keeps the content out from under it.
 */
public class AndroidWorkaround {

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Sizes the content view, on every layout, to end where the window's visible frame ends.
     */
    public static void assistActivity(final View content) {
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            content.getWindowVisibleDisplayFrame(rect);
            int[] location = new int[2];
            content.getLocationInWindow(location);
            int usableHeight = rect.bottom - location[1];
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (usableHeight > 0 && params.height != usableHeight) {
                params.height = usableHeight;
                content.requestLayout();
            }
        });
    }
}
