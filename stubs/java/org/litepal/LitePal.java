/*
 * Stand-in for LitePal (org.litepal), which no registry serves: the entry point, over Android's
 * SQLite. Entities extend LitePalSupport; each has a table named after its class, made on first
 * use, with an "id" key and a column per stored field (see crud.Table). No litepal.xml is read.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.Table;

/**
 * Queries and deletes over the entity tables; initialize(Context) comes first.
 */
public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    /**
     * A new context (a new start of the app) opens the database afresh.
     */
    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext();
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(sContext, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Tables are made per entity class on first use.
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * conditions[0] is the WHERE clause with ? placeholders, the rest are their values, e.g.
     * where("createUserId=? and basicBookId=?", userId, bookId).
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * The row saved first, or null.
     */
    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery(new String[0]).findFirst(modelClass);
    }

    /**
     * Deletes the rows that match the conditions (all rows without any); returns how many.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        Table.ensure(db, modelClass);
        return db.delete(Table.name(modelClass), Table.whereClause(conditions), Table.whereArgs(conditions));
    }
}
