package com.app.base.util.file;

import java.util.Locale;

/**
 * Accepts the names of the book files the reader opens, by extension, in any case.
 */
public class LocalFileTypeFilter {

    private static final String[] TYPES = {".epub", ".txt", ".pdf", ".mobi", ".fb2"};

    public boolean accept(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        for (String type : TYPES) {
            if (name.endsWith(type)) {
                return true;
            }
        }
        return false;
    }
}
