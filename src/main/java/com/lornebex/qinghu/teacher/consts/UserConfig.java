package com.lornebex.qinghu.teacher.consts;

import com.lornebex.qinghu.teacher.data.db.DBUser;

import org.litepal.LitePal;

/**
 * The signed-in user, kept in the database (one row) and in memory.
 */
public class UserConfig {

    private static DBUser sCurrentUser;

    /**
     * Never null: with no user signed in, an empty DBUser (all fields null or false) comes back.
     */
    public static DBUser getCurrentUser() {
        if (sCurrentUser == null) {
            sCurrentUser = LitePal.findFirst(DBUser.class);
        }
        return sCurrentUser == null ? new DBUser() : sCurrentUser;
    }

    /**
     * Replaces the stored user with this one.
     */
    public static void setCurrentUser(DBUser user) {
        LitePal.deleteAll(DBUser.class);
        // The row of an already saved user is gone now, so it is written as a new one.
        user.clearSavedState();
        user.save();
        sCurrentUser = user;
    }
}
