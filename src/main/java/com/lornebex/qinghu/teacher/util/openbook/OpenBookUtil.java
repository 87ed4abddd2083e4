package com.lornebex.qinghu.teacher.util.openbook;

import com.app.base.tool.AppTool;
import com.lornebex.qinghu.teacher.data.bean.BookShelfBean;
import com.lornebex.qinghu.teacher.util.eventbus.EventBusManger;

import java.io.File;

import org.geometerplus.android.fbreader.FBReader;

/**
 * Opens a downloaded book file in the reader.
 */
public class OpenBookUtil {

    public static OpenBookUtil init() {
        return new OpenBookUtil();
    }

    /**
     * Puts the book on the current user's shelf (or updates its entry there), then opens it.
     */
    public void openBook(BookShelfBean bean, String filePath) {
        bean.fileName = new File(filePath).getName();
        bean.saveOrUpdate("createUserId=? and basicBookId=?", bean.getCreateUserId(), bean.getBasicBookId());
        EventBusManger.refreshBookShelf();
        openBookOnly(bean, filePath);
    }

    /**
     * Opens the book without touching the shelf.
     */
    public void openBookOnly(BookShelfBean bean, String filePath) {
        FBReader.openBook(AppTool.getInstance().getApplication(), filePath, bean.getBookName());
    }
}
