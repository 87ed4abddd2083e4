package com.app.base.util.file;

import java.io.File;

/**
 * Local file checks and names.
 */
public class FileUtils {

    public static boolean checkFileExistFromLocal(String path) {
        return new File(path).isFile();
    }

    /**
     * The last path segment, without query or fragment: "http://h/books/a.epub?v=2" gives
     * "a.epub".
     */
    public static String getFileNameByUrl(String url) {
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
