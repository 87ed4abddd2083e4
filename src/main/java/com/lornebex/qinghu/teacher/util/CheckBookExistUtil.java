/*
 * Builds a book's local file name and checks whether it exists under the download directory.
 * exists appends the name straight to PathConfig.DOWNLOAD_PATH. The name comes from the first
 * source available: the stored file name, then the book name plus format, then the name taken from
 * the book URL.
 */
package com.lornebex.qinghu.teacher.util;

import android.text.TextUtils;

import com.app.base.tool.log.DLog;
import com.app.base.util.file.FileUtils;
import com.lornebex.qinghu.teacher.consts.PathConfig;
import com.lornebex.qinghu.teacher.data.bean.BookShelfBean;

public final class CheckBookExistUtil {
    /**
     * 书籍文件是否存在
     */
    public static boolean exists(BookShelfBean bookShelfBean) {
        return FileUtils.checkFileExistFromLocal(PathConfig.DOWNLOAD_PATH + getBookFileName(bookShelfBean));
    }

    /**
     * 书本全名
     */
    public static String getBookFileName(BookShelfBean bookShelfBean) {
        if (!TextUtils.isEmpty(bookShelfBean.fileName)) {
            DLog.d("[CheckBookExistUtil] " + bookShelfBean.fileName);
            return bookShelfBean.fileName;
        }
        // With book name "abc", format ".pdf" gives "abc.pdf", and format "pdf" has a dot added,
        // so it also gives "abc.pdf".
        if (!TextUtils.isEmpty(bookShelfBean.format)) {
            if (bookShelfBean.format.startsWith(".")) {
                return bookShelfBean.getBookName() + bookShelfBean.format;
            } else {
                DLog.d("[CheckBookExistUtil] " + bookShelfBean.getBookName() + ", " + bookShelfBean.format);

                return bookShelfBean.getBookName() + "." + bookShelfBean.format;
            }
        }
        return FileUtils.getFileNameByUrl(bookShelfBean.getBookUrl());
    }

}
