/*
 * Stand-in for the FBReader reader (org.geometerplus), which no registry serves. The reader is a
 * program of its own that the app hands a book file to; here it records the book it is asked to
 * open.
 */
package org.geometerplus.android.fbreader;

import android.content.Context;

/**
 * The reader's entry point: opens a book file.
 */
public class FBReader {

    private static String sOpenedBookPath;
    private static String sOpenedBookName;

    public static void openBook(Context context, String filePath, String bookName) {
        sOpenedBookPath = filePath;
        sOpenedBookName = bookName;
    }

    /**
     * The file of the last book asked for, or null.
     */
    public static String getOpenedBookPath() {
        return sOpenedBookPath;
    }

    public static String getOpenedBookName() {
        return sOpenedBookName;
    }
}
