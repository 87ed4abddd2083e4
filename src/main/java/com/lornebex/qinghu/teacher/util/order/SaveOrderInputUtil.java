package com.lornebex.qinghu.teacher.util.order;

import com.lornebex.qinghu.teacher.consts.UserConfig;
import com.lornebex.qinghu.teacher.data.db.DBOrderInput;

import org.litepal.LitePal;

/**
 * Keeps the delivery form of the paper book being bought as it is typed (DBOrderInput, per user and
 * book), so the form comes back filled the next time. Nothing is written while saving is off.
 */
public class SaveOrderInputUtil {
    private static boolean sEnableSave;
    private static final SaveOrderInputUtil INSTANCE = new SaveOrderInputUtil();

    private DBOrderInput mEntity;

    public static void enableSave(boolean enable) {
        sEnableSave = enable;
    }

    public static SaveOrderInputUtil instance() {
        return INSTANCE;
    }

    /**
     * Starts an empty form for this book.
     */
    public void setBookId(String bookId) {
        mEntity = new DBOrderInput();
        mEntity.userId = UserConfig.getCurrentUser().userId;
        mEntity.bookId = bookId;
    }

    /**
     * Goes on with a form saved earlier.
     */
    public void setCurOrderInputEntity(DBOrderInput entity) {
        mEntity = entity;
    }

    public void setArea(String area) {
        if (mEntity != null) {
            mEntity.area = area;
            save();
        }
    }

    public void setInput(String buyer, String phone, String address, String email) {
        if (mEntity != null) {
            mEntity.buyer = buyer;
            mEntity.phone = phone;
            mEntity.address = address;
            mEntity.email = email;
            save();
        }
    }

    /**
     * Forgets the form of this book (after it was paid for).
     */
    public void clear() {
        if (mEntity != null) {
            LitePal.deleteAll(DBOrderInput.class, "userId=? and bookId=?", mEntity.userId, mEntity.bookId);
            mEntity = null;
        }
    }

    private void save() {
        if (sEnableSave) {
            mEntity.save();
        }
    }
}
