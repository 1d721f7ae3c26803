package com.fenbetor.sb.sb4;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the database that every ContentDB query and update runs on. The database shipped in the
 * app's assets is copied to the app's database path once, when no file is there yet; later opens
 * keep the copy and so the user's likes and hides.
 */
public class AssetDatabaseOpenHelper {

    public static SQLiteDatabase sqLiteDatabase;

    public static void openDatabase(Context context) {
        File dbFile = context.getDatabasePath(ContentDB.DB_NAME);
        if (!dbFile.exists()) {
            try {
                copyDatabase(context, dbFile);
            } catch (IOException e) {
                throw new RuntimeException("Error copying " + ContentDB.DB_NAME + " from assets", e);
            }
        }
        // Opened read-write because likes and hides are written back to this file. Each call
        // replaces the shared handle; when the file already exists the copy is skipped, so earlier
        // changes stay.
        sqLiteDatabase = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static void copyDatabase(Context context, File dbFile) throws IOException {
        // A fresh install may have no database folder yet. Without it, the FileOutputStream below
        // fails with an IOException.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(ContentDB.DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }
}
