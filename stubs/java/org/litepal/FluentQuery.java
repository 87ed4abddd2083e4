/*
 * Stand-in for LitePal (org.litepal), which no registry serves: a query built by
 * LitePal.where(...).
 */
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditions of a query, run against the table of the class given.
 */
public class FluentQuery {

    private final String[] mConditions;

    FluentQuery(String[] conditions) {
        mConditions = conditions;
    }

    /**
     * The first matching row in saving order, or null.
     */
    public <T> T findFirst(Class<T> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        Table.ensure(db, modelClass);
        try (Cursor cursor = db.query(Table.name(modelClass), null, Table.whereClause(mConditions),
                Table.whereArgs(mConditions), null, null, "id ASC", "1")) {
            return cursor.moveToFirst() ? Table.read(cursor, modelClass) : null;
        }
    }

    /**
     * Every matching row in saving order.
     */
    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        Table.ensure(db, modelClass);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db.query(Table.name(modelClass), null, Table.whereClause(mConditions),
                Table.whereArgs(mConditions), null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                rows.add(Table.read(cursor, modelClass));
            }
        }
        return rows;
    }
}
