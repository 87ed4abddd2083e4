/*
 * Stand-in for the FBReader reader library (org.geometerplus), which no registry serves: an input
 * filter that caps the length of a text.
 */
package org.geometerplus.android.fbreader.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Lets the text grow to max characters and no further; input cut at the cap shows tip as a
 * toast.
 */
public class MaxTextLengthFilter implements InputFilter {

    private final Context mContext;
    private final int mMax;
    private final String mTip;

    public MaxTextLengthFilter(Context context, int max, String tip) {
        mContext = context;
        mMax = max;
        mTip = tip;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int room = mMax - (dest.length() - (dend - dstart));
        if (room >= end - start) {
            return null;
        }
        Toast.makeText(mContext, mTip, Toast.LENGTH_SHORT).show();
        if (room <= 0) {
            return "";
        }
        int keep = start + room;
        // A surrogate pair is kept whole or not at all.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            keep--;
        }
        return source.subSequence(start, keep);
    }
}
