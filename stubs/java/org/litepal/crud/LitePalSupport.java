/*
 * Stand-in for LitePal (org.litepal), which no registry serves: the base class of the stored
 * entities.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

/**
 * An entity remembers the id of its row once saved or read, so a later save() updates that row.
 */
public class LitePalSupport {

    /**
     * The row id, 0 while not saved.
     */
    long baseObjId;

    /**
     * Inserts a new row, or updates the row of a saved entity.
     */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        Table.ensure(db, getClass());
        ContentValues values = Table.values(this);
        String table = Table.name(getClass());
        if (baseObjId > 0
                && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /**
     * Updates every row that matches the conditions (same form as LitePal.where), or saves a
     * new row when none does; with no conditions, the same as save().
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        SQLiteDatabase db = LitePal.getDatabase();
        Table.ensure(db, getClass());
        String table = Table.name(getClass());
        long firstId = 0;
        try (Cursor cursor = db.query(table, new String[]{"id"}, Table.whereClause(conditions),
                Table.whereArgs(conditions), null, null, "id ASC", "1")) {
            if (cursor.moveToFirst()) {
                firstId = cursor.getLong(0);
            }
        }
        if (firstId == 0) {
            baseObjId = 0;
            return save();
        }
        db.update(table, Table.values(this), Table.whereClause(conditions), Table.whereArgs(conditions));
        baseObjId = firstId;
        return true;
    }

    /**
     * Deletes the row of a saved entity; returns the rows deleted (0 when not saved).
     */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        SQLiteDatabase db = LitePal.getDatabase();
        Table.ensure(db, getClass());
        int rows = db.delete(Table.name(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /**
     * Forgets the row, so the next save() inserts a new one.
     */
    public void clearSavedState() {
        baseObjId = 0;
    }
}
