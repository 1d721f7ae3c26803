/*
 * Reads and updates the entries of one table in a SQLite database that forms a tree. Rows whose
 * parentId equals another row's _id are that row's children. Every query and update runs on the
 * static database held by AssetDatabaseOpenHelper, not on this helper's own connection, so that
 * database must be open before any method here is called. Each select lists the same six columns
 * in the Content constructor's order and turns each cursor row into a Content. The two setters
 * each change one flag of the row found by _id.
 */
package com.fenbetor.sb.sb4;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class ContentDB extends SQLiteOpenHelper {

    public static final String DB_NAME = "database.db";
    public static final String TABLE_NAME = "smsBank";
    public static final String ID = "_id";
    public static final String TEXT="text";
    public static final String IS_FAV="isFav";
    public static final String IS_HIDE="isHide";
    public static final String IS_FINAL="isFinal";
    public static final String PARENT_ID="parentId";
    /**
     * Flag value written as a quoted literal into the WHERE clauses below; only the parent id is
     * bound as an argument.
     */
    private String TRUE_STR="1";

    /**
     * SQLiteOpenHelper compares this with the version stored in a file opened through this helper,
     * and calls onUpgrade when this one is higher.
     */
    private static final int DATABASE_VERSION = 300202;


    public ContentDB(Context context) {
            super(context, DB_NAME, null, DATABASE_VERSION);
    }



    /**
     * Opens the file named DB_NAME through SQLiteOpenHelper, creating it if it is absent, and
     * discards the returned handle.
     */
    public void createDbFile() {
        getWritableDatabase();
    }

    public boolean checkDataBase() {
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public ArrayList<Content> getAllContents() {
        // The column order here fixes the cursor indices 0 to 5 read below. Changing one without
        // the other puts values into the wrong Content fields.
        String selectQuery = "SELECT isHide, isFav, isFinal, text, _id, parentId FROM " + TABLE_NAME + " ;";

        Cursor cursor = AssetDatabaseOpenHelper.sqLiteDatabase.rawQuery(selectQuery, null);

        ArrayList<Content> contents = new ArrayList<Content>();

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // A flag column holding anything other than 1, including 0 or NULL, becomes false
                // here. An empty result gives an empty list, never null.
                // Adding contents to list
                contents.add(new Content(cursor.getInt(0)==1, cursor.getInt(1)==1, cursor.getInt(2)==1, cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            } while (cursor.moveToNext());
        }
        // The list holds values already read from the cursor, so it stays usable after the cursor
        // is closed.
        cursor.close();

        return contents;
    }

    /**
     * Same query as getAllContents, but it returns the open cursor; the caller owns it and must
     * close it.
     */
    public Cursor getAllContentsCursor() {
        String selectQuery = "SELECT isHide, isFav, isFinal, text, _id, parentId FROM " + TABLE_NAME + " ;";

        return AssetDatabaseOpenHelper.sqLiteDatabase.rawQuery(selectQuery, null);
    }

    // Updating, set fav flag
    public int setAsLike(String id, boolean isFav) {
        SQLiteDatabase db = AssetDatabaseOpenHelper.sqLiteDatabase;

        ContentValues values = new ContentValues();
        // A boolean put into ContentValues is stored as 1 or 0, which matches the ==1 test used
        // when reading. The update returns the number of rows changed, 0 when no row has this id.
        values.put(IS_FAV, isFav);

        // updating row
        return db.update(TABLE_NAME, values, ID + " = ?",
                new String[]{id});
    }
    // Updating, set hide flag
    public int setAsHide(String id, boolean isHide) {
        SQLiteDatabase db = AssetDatabaseOpenHelper.sqLiteDatabase;

        ContentValues values = new ContentValues();
        // Same update shape as setAsLike. A row marked 1 is returned by selectHide and left out by
        // selectParent and selectChildByParent.
        values.put(IS_HIDE, isHide);

        // updating row
        return db.update(TABLE_NAME, values, ID + " = ?",
                new String[]{id});
    }

    // Select Content, hide true
    public ArrayList<Content> selectHide(String parentId) {
        // Example: with parentId "5" this returns the rows whose isHide equals the flag literal
        // and whose parentId column is 5.
        String selectQuery = "SELECT isHide, isFav, isFinal, text, _id, parentId FROM " + TABLE_NAME + " WHERE " +
                IS_HIDE + " = '" + TRUE_STR + "' " +
                " AND "+ PARENT_ID + " = ?;";


        // String.valueOf on a null parentId yields the text "null", so a null argument matches
        // only rows holding that literal text, not rows with a NULL parent.
        Cursor cursor = AssetDatabaseOpenHelper.sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(parentId)});

        ArrayList<Content> contents = new ArrayList<Content>();

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Adding contents to list
                contents.add(new Content(cursor.getInt(0)==1, cursor.getInt(1)==1, cursor.getInt(2)==1, cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return contents;
    }

    // Select Content, fav true
    public ArrayList<Content> selectFav(String parentId) {
        // Same shape as selectHide but filters on the favourite flag, so hidden favourites are
        // included.
        String selectQuery = "SELECT isHide, isFav, isFinal, text, _id, parentId FROM " + TABLE_NAME +
                " WHERE " + IS_FAV + " = '" + TRUE_STR + "' AND " + PARENT_ID + " = ?;";


        Cursor cursor = AssetDatabaseOpenHelper.sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(parentId)});

        ArrayList<Content> contents = new ArrayList<Content>();

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Adding contents to list
                contents.add(new Content(cursor.getInt(0)==1, cursor.getInt(1)==1, cursor.getInt(2)==1, cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return contents;
    }

    // Select AllContent by Parent
    public ArrayList<Content> selectByParentId(String parentId) {
        // Returns every child of the given parent, hidden ones included.
        String selectQuery = "SELECT isHide, isFav, isFinal, text, _id, parentId FROM " + TABLE_NAME +
                " WHERE " + PARENT_ID + " = ?;";

        Cursor cursor = AssetDatabaseOpenHelper.sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(parentId)});

        ArrayList<Content> contents = new ArrayList<Content>();

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Adding contents to list
                contents.add(new Content(cursor.getInt(0)==1, cursor.getInt(1)==1, cursor.getInt(2)==1, cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return contents;
    }


    public ArrayList<Content> selectParent(String parentId) {
        // A row with NULL in isHide fails the != test in SQL and is left out here, even though
        // getAllContents reads such a row as not hidden.
        String selectQuery = "SELECT isHide, isFav, isFinal, text, _id, parentId FROM " + TABLE_NAME +
                " WHERE " + PARENT_ID + " = ?" +
                " AND " + IS_HIDE + " != '" + TRUE_STR + "' ;";

        Cursor cursor = AssetDatabaseOpenHelper.sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(parentId)});

        ArrayList<Content> contents = new ArrayList<Content>();

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Adding contents to list
                contents.add(new Content(cursor.getInt(0)==1, cursor.getInt(1)==1, cursor.getInt(2)==1, cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return contents;
    }

    public ArrayList<Content> selectChildByParent(String parentId) {
        // Same query as selectParent; the list adapter uses this one for drilling down and going
        // back, and it logs the SQL text first.
        String selectQuery = "SELECT isHide, isFav, isFinal, text, _id, parentId FROM " + TABLE_NAME +
                " WHERE " + PARENT_ID + " = ?" +
                " AND " + IS_HIDE + " != '" + TRUE_STR + "' ;";

        Log.d ("SBM1:", "selectChildByParent: " + selectQuery);

        Cursor cursor = AssetDatabaseOpenHelper.sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(parentId)});

        ArrayList<Content> contents = new ArrayList<Content>();

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Adding contents to list
                contents.add(new Content(cursor.getInt(0)==1, cursor.getInt(1)==1, cursor.getInt(2)==1, cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return contents;
    }
}
