/*
 * Defines the local settings schema: two tables, each pairing a TEXT name with a value column,
 * INTEGER in one and TEXT in the other. SQLiteOpenHelper calls onCreate for a new file and
 * onUpgrade when an existing file has a lower version. Neither table constrains name, so
 * DatabaseDAO keeps names single by reading before it inserts.
 */
package com.belbevik.belgian_beer_brewers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    public static final String PARAMETER_TABLE_NAME = "parameter";
    public static final String PARAMETER_STRING_TABLE_NAME = "string_parameter";
    public static final String PARAMETER_NAME = "name";
    public static final String PARAMETER_VALUE = "value";

    public static final String PARAMETER_STRING_NAME = "name";
    public static final String PARAMETER_STRING_VALUE = "value";

    /**
     * Plain CREATE TABLE fails if the table already exists, so it runs only from onCreate on a new
     * file.
     */
    public static final String PARAMETER_TABLE_CREATE =
            "CREATE TABLE " + PARAMETER_TABLE_NAME + " (" +
                    PARAMETER_NAME + " TEXT, " +
                    PARAMETER_VALUE + " INTEGER);";

    public static final String PARAMETER_STRING_TABLE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + PARAMETER_STRING_TABLE_NAME + " (" +
                    PARAMETER_STRING_NAME + " TEXT, " +
                    PARAMETER_STRING_VALUE + " TEXT);";

    public static final String PARAMETER_TABLE_DROP = "DROP TABLE IF EXISTS " + PARAMETER_TABLE_NAME + ";";
    public static final String PARAMETER_STRING_TABLE_DROP = "DROP TABLE IF EXISTS " + PARAMETER_STRING_TABLE_NAME + ";";

    /**
     * The version passed in is compared with the file's stored version to decide whether onCreate
     * or onUpgrade runs when the database is opened.
     */
    public DatabaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created together, so a new file always has both.
        db.execSQL(PARAMETER_TABLE_CREATE);
        db.execSQL(PARAMETER_STRING_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // string_parameter is created only where it is missing: a database made by onCreate
        // has it already.
        db.execSQL(PARAMETER_STRING_TABLE_CREATE);
    }
}
