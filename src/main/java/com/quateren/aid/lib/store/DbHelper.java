/*
 * Creates one accounts table, with a unique text id and the serialized account as text, in a
 * database named QuaterenID at schema version 5.
 */
package com.quateren.aid.lib.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class for creating and updating the database used in {@link DbStore}.
 * 
 * @see DbStore
 */
final class DbHelper extends SQLiteOpenHelper {
    public DbHelper(DbStore store, Context context) {
        super(context, "QuaterenID", null, 5);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE accounts (id TEXT UNIQUE, data TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // An upgrade from any older version drops the table and recreates it empty, so stored
        // accounts are not carried over.
        db.execSQL("DROP TABLE IF EXISTS accounts");
        db.execSQL("CREATE TABLE accounts (id TEXT UNIQUE, data TEXT)");
    }
}
