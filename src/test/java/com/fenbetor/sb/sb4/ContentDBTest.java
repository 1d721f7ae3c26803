/*
 * Checks ContentDB against the eight shipped rows: what each list query returns for a parent, that
 * flags read true only when stored as 1, that like and hide writes are read back, and that
 * reopening keeps the copy. Each test first opens the database as the app does.
 */
package com.fenbetor.sb.sb4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ContentDB on the shipped database, opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class ContentDBTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ContentDB contentDB;

    /**
     * Every test expects the shipped values, so writes from one test must not reach the next.
     */
    @Before
    public void openShippedDatabase() {
        AssetDatabaseOpenHelper.openDatabase(context);
        contentDB = new ContentDB(context);
    }

    /**
     * Keeps the query's order, so assertEquals checks order too; MainActivityTest reuses it.
     */
    static List<String> ids(List<Content> contents) {
        List<String> ids = new ArrayList<>();
        for (Content content : contents) ids.add(content._id);
        return ids;
    }

    /**
     * Throws instead of returning null, so a missing id fails naming that id.
     */
    private Content row(String id) {
        for (Content content : contentDB.getAllContents()) if (content._id.equals(id)) return content;
        throw new AssertionError("no row " + id);
    }

    @Test
    public void flagsAreTrueOnlyWhenStoredAsOne() {
        assertTrue(row("4").isFav);
        assertTrue(row("4").isFinal);
        assertFalse(row("4").isHide);
        assertTrue(row("6").isHide);
        assertFalse(row("1").isFinal);
        // Row 5 stored with isFav 2 must read as not liked.
        AssetDatabaseOpenHelper.sqLiteDatabase.execSQL("UPDATE smsBank SET isFav = ? WHERE _id = ?", new Object[]{2, 5});
        assertFalse(row("5").isFav);
    }

    @Test
    public void levelListsLeaveHiddenRowsOut() {
        // Row 6 under parent 1 is hidden, so only selectByParentId returns it.
        assertEquals(Arrays.asList("1", "2"), ids(contentDB.selectChildByParent("0")));
        assertEquals(Arrays.asList("4", "5"), ids(contentDB.selectChildByParent("1")));
        assertEquals(Arrays.asList("4", "5"), ids(contentDB.selectParent("1")));
        assertEquals(Arrays.asList("4", "5", "6"), ids(contentDB.selectByParentId("1")));
    }

    @Test
    public void hiddenAndLikedListsArePerParent() {
        // Parent 1 holds hidden row 6 and liked row 4; parent 2 has neither.
        assertEquals(Arrays.asList("6"), ids(contentDB.selectHide("1")));
        assertEquals(Arrays.asList("4"), ids(contentDB.selectFav("1")));
        assertTrue(contentDB.selectHide("2").isEmpty());
        assertTrue(contentDB.selectFav("2").isEmpty());
    }

    @Test
    public void allContentsReadEveryRow() {
        assertEquals(8, contentDB.getAllContents().size());
        try (Cursor cursor = contentDB.getAllContentsCursor()) {
            assertEquals(8, cursor.getCount());
        }
    }

    @Test
    public void writesAreReadBack() {
        // Each write returns the rows changed, one for an existing id. Liking 5 and unliking 4
        // leaves [5] liked; hiding 5 and unhiding 6 leaves [4, 6] visible.
        assertEquals(1, contentDB.setAsLike("5", true));
        contentDB.setAsLike("4", false);
        assertEquals(Arrays.asList("5"), ids(contentDB.selectFav("1")));

        assertEquals(1, contentDB.setAsHide("5", true));
        contentDB.setAsHide("6", false);
        assertEquals(Arrays.asList("5"), ids(contentDB.selectHide("1")));
        assertEquals(Arrays.asList("4", "6"), ids(contentDB.selectChildByParent("1")));
    }

    @Test
    public void createDbFileStoresTheVersionAndKeepsTheRows() {
        // Read through ContentDB's own helper connection, which close releases.
        contentDB.createDbFile();
        assertEquals(300202, contentDB.getReadableDatabase().getVersion());
        assertEquals(8, contentDB.getAllContents().size());
        contentDB.close();
    }

    @Test
    public void reopeningKeepsTheCopyAndItsChanges() {
        contentDB.setAsLike("5", true);
        // The file exists now, so this open skips the copy and row 5 stays liked.
        AssetDatabaseOpenHelper.openDatabase(context);
        assertEquals(Arrays.asList("4", "5"), ids(contentDB.selectFav("1")));
    }

    @Test
    public void listsCloseTheirCursors() {
        List<Cursor> cursors = new ArrayList<>();
        // Swaps in a connection whose cursor factory records each cursor; the six list calls below
        // must open six cursors and close every one.
        AssetDatabaseOpenHelper.sqLiteDatabase = SQLiteDatabase.openDatabase(
                context.getDatabasePath(ContentDB.DB_NAME).getPath(), (db, driver, editTable, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, editTable, query);
                    cursors.add(cursor);
                    return cursor;
                }, SQLiteDatabase.OPEN_READWRITE);
        contentDB.getAllContents();
        contentDB.selectHide("1");
        contentDB.selectFav("1");
        contentDB.selectByParentId("1");
        contentDB.selectParent("1");
        contentDB.selectChildByParent("1");
        assertEquals(6, cursors.size());
        for (Cursor cursor : cursors) assertTrue(cursor.isClosed());
    }
}
