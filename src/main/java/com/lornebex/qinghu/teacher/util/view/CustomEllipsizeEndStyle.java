package com.lornebex.qinghu.teacher.util.view;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Shows a text in at most the given number of lines, cut with "…" at the end.
 */
public class CustomEllipsizeEndStyle {

    public static void apply(TextView textView, int maxLines) {
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
