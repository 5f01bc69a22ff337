/*
 * Runs the app once under Robolectric and prints the text of each screen. It routes HTTP through a
 * local ad-list server, stores two results, starts MainActivity and prints the history list. It
 * then opens More Apps, waits for the ads and prints again.
 */
package com.mironia.internetspeedtest.internetspeedmeter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mironia.internetspeedtest.internetspeedmeter.activity.MainActivity;

import adserver.AdListServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

/**
 * Starts the app in Robolectric (README: mvn -q test -Dtest=AppRun): two saved results, the
 * ad-list stand-in from stubs/ as the server, then MainActivity; prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Port 0 takes a free port; useProxy then sends the app's HTTP requests to it.
        AppTest.useProxy(AdListServer.start(0, Paths.get("stubs/adserver")));
        HistoryTest.addRow(String.valueOf(System.currentTimeMillis()), "21", "54.2", "12.5", "Acme Net", "Berlin");
        HistoryTest.addRow(String.valueOf(System.currentTimeMillis()), "35", "8.1", "2.3", "Other ISP", "Paris");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View screen = activity.findViewById(R.id.fragment_container);
        print("History", screen);
        activity.findViewById(R.id.btn_more_apps).performClick();
        // Runs the fragment transaction queued by the click.
        shadowOf(Looper.getMainLooper()).idle();
        final View progress = activity.findViewById(R.id.progrssbar);
        // Waits, for up to about five seconds, until the progress bar is gone before printing the
        // ads.
        AppTest.waitFor(() -> progress.getVisibility() == View.GONE);
        print("More Apps", screen);
    }

    static void print(String title, View screen) {
        // Measuring and laying out makes the lists create their item views, which printTexts then
        // reads.
        screen.measure(1080, 1920);
        screen.layout(0, 0, 1080, 1920);
        System.out.println("== " + title);
        printTexts(screen);
    }

    static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.print(((TextView) view).getText() + "  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
            // A group whose parent is a RecyclerView is one list item, so each item ends its own
            // line.
            if (view.getParent() instanceof RecyclerView) {
                System.out.println();
            }
        }
    }
}
