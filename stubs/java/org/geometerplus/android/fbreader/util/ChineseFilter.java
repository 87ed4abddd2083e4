/*
 * Stand-in for the FBReader reader library (org.geometerplus), which no registry serves: an input
 * filter for text typed in Chinese.
 */
package org.geometerplus.android.fbreader.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps the characters of written text: letters (Chinese included), digits, white space,
 * punctuation, maths and currency signs. Drops the rest: pictographs and other symbols,
 * control, private-use and unassigned characters.
 */
public class ChineseFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isText(codePoint)) {
                kept.append(source, i, i + count);
            } else {
                dropped = true;
            }
            i += count;
        }
        // null keeps the source as typed.
        return dropped ? kept.toString() : null;
    }

    private static boolean isText(int codePoint) {
        if (Character.isLetterOrDigit(codePoint) || Character.isWhitespace(codePoint)) {
            return true;
        }
        switch (Character.getType(codePoint)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
            case Character.MATH_SYMBOL:
            case Character.CURRENCY_SYMBOL:
            case Character.LETTER_NUMBER:
            case Character.OTHER_NUMBER:
                return true;
            default:
                return false;
        }
    }
}
