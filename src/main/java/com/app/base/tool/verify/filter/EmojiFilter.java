/*
 * Removes emoji from text an EditText is about to accept. The filter walks the inserted range one
 * code point at a time and keeps each non-emoji one. It returns the kept text only when at least
 * one code point was removed.
 */
package com.app.base.tool.verify.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (pictographs, symbols, flags and their joiners and variation selectors) from typed
 * or pasted text.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            // A code point above the basic plane takes two chars, so count is 2 and the whole
            // surrogate pair is kept or dropped together, never split in half.
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                dropped = true;
            } else {
                kept.append(source, i, i + count);
            }
            i += count;
        }
        // null keeps the source as typed.
        return dropped ? kept.toString() : null;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D
                || codePoint == 0x20E3
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F);
    }
}
