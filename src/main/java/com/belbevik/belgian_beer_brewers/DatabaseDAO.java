/*
 * Stores named settings in a local SQLite file with two tables, one of integers and one of
 * strings. open must be called before any read or write, and close afterwards. The getters report
 * a missing name as -1 or null. The update methods use that result to choose between inserting a
 * new row and updating the existing one. clearAccountParameters blanks the three account settings.
 */
package com.belbevik.belgian_beer_brewers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseDAO {

    private static final int VERSION = 1;
    private SQLiteDatabase mDb = null;
    private DatabaseHandler mHandler = null;
    private static final String NAME = "database.db";

    public static final String PARAMETER_VERSION = "2.1.0";
    public static final String PARAMETER_WELCOME = "WELCOME";
    public static final String PARAMETER_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    public static final String PARAMETER_ACCOUNT_MAIL = "ACCOUNT_MAIL";
    public static final String PARAMETER_ACCOUNT_PWD = "ACCOUNT_PWD";


    public DatabaseDAO(Context context) {
        mHandler = new DatabaseHandler(context, NAME, null, VERSION);
    }

    /**
     * getWritableDatabase creates the file through DatabaseHandler.onCreate on first use. mDb is
     * null until this runs, so every query fails before open.
     */
    public SQLiteDatabase open() {
        mDb = mHandler.getWritableDatabase();
        return mDb;
    }

    public void close() {
        mDb.close();
    }

    public SQLiteDatabase getDb() {
        return mDb;
    }

    public int getParameterValue(String param){
        int value = 0;
        // The name is bound as a parameter rather than concatenated into the SQL.
        Cursor c = mDb.rawQuery("select value from parameter where name = ? ", new String[] {param});
        if (c.getCount() > 0) {
            // If several rows share the name, the value of the last row read is kept.
            for(;c.moveToNext();) {
                value = c.getInt(0);
            }
        } else {
            // No row for the name gives -1.
            value = -1;
        }
        c.close();
        return value;
    }

    public void updateParameterValue(String param, int val){
        // A missing name gets a new row; otherwise every row with that name is updated in place.
        if(getParameterValue(param) == -1){
            ContentValues value = new ContentValues();
            value.put(DatabaseHandler.PARAMETER_NAME, param);
            value.put(DatabaseHandler.PARAMETER_VALUE, val);
            mDb.insert(DatabaseHandler.PARAMETER_TABLE_NAME, null, value);
        }else{
            ContentValues value = new ContentValues();
            value.put(DatabaseHandler.PARAMETER_VALUE, val);
            mDb.update(DatabaseHandler.PARAMETER_TABLE_NAME, value, DatabaseHandler.PARAMETER_NAME + " = ?", new String[] {param});
        }
    }

    public String getStringParameterValue(String param){
        String value = "";
        Cursor c = mDb.rawQuery("select value from string_parameter where name = ? ", new String[] {param});
        if (c.getCount() > 0) {
            for(;c.moveToNext();) {
                value = c.getString(0);
            }
        } else {
            // No row gives null, while a stored empty string comes back as "".
            value = null;
        }
        c.close();
        return value;
    }

    public void updateStringParameterValue(String param, String val){
        // null from the getter means no row yet, so the first write inserts one.
        if(getStringParameterValue(param) == null){
            ContentValues value = new ContentValues();
            value.put(DatabaseHandler.PARAMETER_STRING_NAME, param);
            value.put(DatabaseHandler.PARAMETER_STRING_VALUE, val);
            mDb.insert(DatabaseHandler.PARAMETER_STRING_TABLE_NAME, null, value);
        }else{
            ContentValues value = new ContentValues();
            value.put(DatabaseHandler.PARAMETER_STRING_VALUE, val);
            mDb.update(DatabaseHandler.PARAMETER_STRING_TABLE_NAME, value, DatabaseHandler.PARAMETER_STRING_NAME + " = ?", new String[] {param});
        }
    }

    public void clearAccountParameters(){
        // Values are overwritten rather than deleted, so the rows remain: the type reads 0 and the
        // mail and password read "" afterwards.
        updateParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_TYPE, 0);
        updateStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_MAIL, "");
        updateStringParameterValue(DatabaseDAO.PARAMETER_ACCOUNT_PWD, "");
    }
}
