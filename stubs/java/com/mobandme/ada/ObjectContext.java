package com.mobandme.ada;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the Ada ORM's context (the library is not served): one SQLite database, in which
 * each ObjectSet keeps a table of its own.
 */
public class ObjectContext {
    private final SQLiteOpenHelper helper;

    public ObjectContext(Context pContext, String pDatabaseName) {
        this(pContext, pDatabaseName, 1);
    }

    public ObjectContext(Context pContext, String pDatabaseName, int pDatabaseVersion) {
        helper = new SQLiteOpenHelper(pContext, pDatabaseName, null, pDatabaseVersion) {
            @Override public void onCreate(SQLiteDatabase db) {
            }

            @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
