/*
 * Opens the app database under the application context at schema version 1. The constructor opens
 * it writable at once, which runs onCreate to build the USER table when the database does not
 * exist yet.
 */
package com.veldania.souyue.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldania.souyue.MainApplication;

/** The app's SQLite database; subclasses work on its tables through {@link #db}. */
public class SouYueDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "souyue.db";
    /** The USER columns in the order that UserTableDBHelper.select reads them. */
    protected static final String[] USER_COLUMNS = { "USER_ID", "USER_NAME", "USER_IMAGE",
            "USER_TOKEN", "USER_EMAIL", "USER_TYPE", "LOGIN_NAME", "USER_BGURL", "USER_SIGNATURE" };

    protected SQLiteDatabase db;

    public SouYueDBHelper() {
        super(MainApplication.getInstance(), DB_NAME, null, 1);
        // Because the database opens here, every subclass constructor finishes with db ready; on a
        // new install this call runs onCreate.
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE USER (USER_ID INTEGER, USER_NAME TEXT, USER_IMAGE TEXT,"
                + " USER_TOKEN TEXT, USER_EMAIL TEXT, USER_TYPE TEXT, LOGIN_NAME TEXT,"
                + " USER_BGURL TEXT, USER_SIGNATURE TEXT)");
    }

    /**
     * Empty, so raising the version passed to the constructor leaves existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
