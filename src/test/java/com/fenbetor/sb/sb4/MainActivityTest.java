/*
 * Drives MainActivity on the shipped database through taps, menu clicks and back presses, and
 * reads what the ListView shows and what the database holds. Each test starts at the root; helpers
 * tap a row or press back and then let the paused main looper run so the list is laid out again
 * before rows are read. A separate ContentDB checks the stored flags.
 */
package com.fenbetor.sb.sb4;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's jobs, from MainActivity on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Texts of shipped rows: FRIENDSHIP and GREETINGS are the root categories, LIKED, MORNING and
     * HIDDEN sit under FRIENDSHIP, BIRTHDAY and NEW_YEAR under GREETINGS, and HAPPY_BIRTHDAY under
     * BIRTHDAY.
     */
    private static final String FRIENDSHIP = "دوستی";
    private static final String GREETINGS = "تبریک";
    private static final String BIRTHDAY = "تولد";
    private static final String LIKED = "دوست خوب، نعمتی بزرگ است.";
    private static final String MORNING = "صبحت بخیر، دوست من!";
    private static final String HIDDEN = "دلم برایت تنگ شده.";
    private static final String NEW_YEAR = "سال نو مبارک!";
    private static final String HAPPY_BIRTHDAY = "تولدت مبارک!";

    private MainActivity activity;
    private ListView listView;
    private ContentDB contentDB;

    @Before
    public void startAtTheRoot() {
        // The adapter's navigation state is static, and Robolectric keeps statics between tests.
        ListAdapter.parentId = "0";
        ListAdapter.listArrayParentsQue.clear();
        // setup runs create, start and resume, so the list is laid out before any read.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        listView = activity.findViewById(R.id.listView);
        // ContentDB runs on the same static database the activity writes to, so changes made by
        // taps can be read back here.
        contentDB = new ContentDB(activity);
    }

    /** Runs the fades and the layout that follows. */
    private void settle() {
        // Advances the paused looper's clock by one second, running each task posted within it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<String> rows() {
        List<String> texts = new ArrayList<>();
        // Reads only the row views attached to the ListView, that is what is shown, not the
        // adapter's data.
        for (int i = 0; i < listView.getChildCount(); i++) {
            texts.add(((TextView) listView.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return texts;
    }

    private View row(int index) {
        return listView.getChildAt(index);
    }

    private void open(int index) {
        row(index).performClick();
        settle();
    }

    private void pressBack() {
        // Both halves are sent because the activity turns back into onBackPressed on the key's
        // release.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    @Test
    public void rootListsTheCategories() {
        assertEquals(Arrays.asList(FRIENDSHIP, GREETINGS), rows());
    }

    @Test
    public void tapOnCategoryListsItsVisibleChildrenAndSetsTheTitle() {
        // Row 0 is FRIENDSHIP; its hidden child HIDDEN is left out.
        open(0);
        assertEquals(Arrays.asList(LIKED, MORNING), rows());
        assertEquals(FRIENDSHIP, activity.getTitle().toString());
    }

    @Test
    public void backReturnsToTheLevelAbove() {
        open(1);
        assertEquals(Arrays.asList(BIRTHDAY, NEW_YEAR), rows());
        open(0);
        assertEquals(Arrays.asList(HAPPY_BIRTHDAY), rows());
        pressBack();
        assertEquals(Arrays.asList(BIRTHDAY, NEW_YEAR), rows());
        pressBack();
        assertEquals(Arrays.asList(FRIENDSHIP, GREETINGS), rows());
    }

    @Test
    public void likeFlipsTheFlagAndTheIcon() {
        open(0);
        // Row 1 is MORNING, row 5: the first tap adds it to the liked list and shows like2, the
        // second removes it and shows like1copy.
        View like = row(1).findViewById(R.id.btnLike);
        like.performClick();
        assertEquals(Arrays.asList("4", "5"), ContentDBTest.ids(contentDB.selectFav("1")));
        assertEquals(R.drawable.like2, shadowOf(like.getBackground()).getCreatedFromResId());
        like.performClick();
        assertEquals(Arrays.asList("4"), ContentDBTest.ids(contentDB.selectFav("1")));
        assertEquals(R.drawable.like1copy, shadowOf(like.getBackground()).getCreatedFromResId());
    }

    @Test
    public void shareOffersTheRowsText() {
        open(0);
        row(0).findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(LIKED, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteHidesTheTextAndRemovesItsRow() {
        open(0);
        // Deleting MORNING hides row 5, which joins row 6 in the hidden list.
        row(1).findViewById(R.id.btnDel).performClick();
        settle();
        assertEquals(Arrays.asList(LIKED), rows());
        assertEquals(Arrays.asList("5", "6"), ContentDBTest.ids(contentDB.selectHide("1")));
    }

    @Test
    public void favouritesListTheLikedTextsOfTheLevel() {
        open(0);
        shadowOf(activity).clickMenuItem(R.id.menuFaves);
        settle();
        assertEquals(Arrays.asList(LIKED), rows());
    }

    @Test
    public void hiddenListsTheHiddenTextsAndDeleteRestoresOne() {
        open(0);
        shadowOf(activity).clickMenuItem(R.id.menuDels);
        settle();
        assertEquals(Arrays.asList(HIDDEN), rows());
        // In the hidden list delete unhides: row 6 leaves the list and is visible again under
        // parent 1.
        row(0).findViewById(R.id.btnDel).performClick();
        settle();
        assertTrue(rows().isEmpty());
        assertEquals(Arrays.asList("4", "5", "6"), ContentDBTest.ids(contentDB.selectChildByParent("1")));
    }

    @Test
    public void hiddenListAfterOpeningAnEmptyLevelIsThatLevels() {
        // Hiding row 8 before opening empties the BIRTHDAY level; the hidden menu must still use
        // that level's parent and list HAPPY_BIRTHDAY.
        contentDB.setAsHide("8", true);
        open(1);
        open(0);
        assertTrue(rows().isEmpty());
        shadowOf(activity).clickMenuItem(R.id.menuDels);
        settle();
        assertEquals(Arrays.asList(HAPPY_BIRTHDAY), rows());
    }
}
