package com.fenbetor.sb.sb4;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric, its host here, and prints the title and each row shown. Not named
 * like a test, so the test command leaves it out. Run: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * This runs through JUnitCore so the Robolectric runner builds the Android environment. A
     * failure exits with 1, so the command fails too.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // setup() creates, starts and resumes the activity, so the root rows are laid out before
        // they are printed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.getTitle());
        ListView listView = activity.findViewById(R.id.listView);
        for (int i = 0; i < listView.getChildCount(); i++) {
            System.out.println("  " + ((TextView) listView.getChildAt(i).findViewById(R.id.textView)).getText());
        }
    }
}
