package com.app.base.tool;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dp to px with the density of the context given to instance(Context).
 */
public class UICDisplayTool {

    private static float sDensity = Resources.getSystem().getDisplayMetrics().density;

    public static void instance(Context context) {
        sDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounded to the nearest pixel, e.g. 48 dp at density 2.75 gives 132 px.
     */
    public static int dp2Px(float dp) {
        return (int) (dp * sDensity + 0.5f);
    }
}
