/*
 * Drives the launcher, the More Apps list and the exit screen under Robolectric. HTTP is routed to
 * a local ad-list server that setUp starts on a free port and tearDown stops. Helpers wait on the
 * main looper for background replies and lay out grids so their cells exist. Other helpers start
 * servers that give one fixed reply, which tests use to feed bad or unexpected ad lists.
 */
package com.mironia.internetspeedtest.internetspeedmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mironia.internetspeedtest.internetspeedmeter.activity.ExitActivity;
import com.mironia.internetspeedtest.internetspeedmeter.activity.MainActivity;
import com.mironia.internetspeedtest.internetspeedmeter.fragment.MoreAppsFragment;
import com.sun.net.httpserver.HttpServer;

import adserver.AdListServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** The app's start, the More Apps and exit screens, with the ad-list stand-in as their server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    HttpServer server;
    MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = AdListServer.start(0, Paths.get("stubs/adserver"));
        useProxy(server);
        // The ad lists are static, so they are emptied here and each test starts with no loaded
        // ads.
        MoreAppsFragment.localadList.clear();
        ExitActivity.localadList.clear();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void useProxy(HttpServer proxy) {
        // With these system properties HttpURLConnection sends plain http requests, whatever their
        // host, to the given server, so the app's addresses need no change.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; each round idles the main looper so
        // messages posted from background threads get handled.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold when the time runs out.
        assertTrue(done.getAsBoolean());
    }

    static RecyclerView laidOut(RecyclerView grid) {
        // Without a layout pass the RecyclerView has no child views, and getChildAt returns null.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    static String adName(RecyclerView grid, int position) {
        // The child index matches the adapter position only while every item fits on screen, as it
        // does for the short lists here.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txt_ad_name)).getText().toString();
    }

    static HttpServer replying(String reply) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with status 200 and the same body, so the app's request for the ad
        // list gets exactly that body.
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    RecyclerView openMoreApps() {
        activity.findViewById(R.id.btn_more_apps).performClick();
        // Runs the queued fragment replace so the grid exists when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.ads_recycler);
    }

    @Test
    public void startShowsHistoryThenMoreAppsAndBackOpensExit() {
        assertNotNull(activity.findViewById(R.id.recyclerview_data));
        openMoreApps();
        // The replace removed the history fragment, so its list is gone.
        assertNull(activity.findViewById(R.id.recyclerview_data));
        activity.onBackPressed();
        // onBackPressed starts the exit screen rather than finishing.
        assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsShowsOtherAppsInGridAndOpensTappedOne() throws Exception {
        final RecyclerView grid = openMoreApps();
        final View progress = activity.findViewById(R.id.progrssbar);
        waitFor(() -> progress.getVisibility() == View.GONE);
        // The grid holds three ads per row, so the two served ads both fit on the first row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        laidOut(grid);
        assertEquals(2, grid.getChildCount());
        assertEquals("Speed Booster", adName(grid, 0));
        assertEquals("QR Scanner", adName(grid, 1));
        // Images load on their own threads, so the test waits for the first cell to get its
        // drawable.
        waitFor(() -> ((ImageView) laidOut(grid).getChildAt(0).findViewById(R.id.img_ad)).getDrawable() != null);

        grid.getChildAt(1).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.qrscanner", view.getDataString());
    }

    @Test
    public void exitShowsTheGridAndYesFinishes() throws Exception {
        activity.onBackPressed();
        // Building from the started intent runs the exit screen the way the app would open it.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView grid = exit.findViewById(R.id.ads_recycler);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(View.GONE, exit.findViewById(R.id.progrssbar).getVisibility());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("QR Scanner", adName(laidOut(grid), 1));
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void offlineSendsNoRequestAndKeepsTheProgressBar() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, GlobalApp.checkInternet returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView grid = openMoreApps();
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        // Waits half a second, then handles posted messages, before checking that neither screen
        // shows a list.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(grid.getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progrssbar).getVisibility());
        assertNull(((RecyclerView) exit.findViewById(R.id.ads_recycler)).getAdapter());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.progrssbar).getVisibility());
    }

    @Test
    public void unreachableServerShowsServerDown() throws Exception {
        // Stopping the target server makes the connection fail, which the test expects to end in
        // the server-down toast.
        server.stop(0);
        openMoreApps();
        waitFor(() -> "Server down try after some time.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void replyWithOtherStatusKeepsTheEarlierList() throws Exception {
        RecyclerView grid = openMoreApps();
        waitFor(() -> grid.getAdapter() != null);
        // This reply has status "0" instead of "1" and carries one new ad; the earlier two ads
        // must stay.
        HttpServer otherStatus = replying("{\"data\":{\"status\":\"0\",\"localads\":[{\"ad_name\":\"New\"}]}}");
        useProxy(otherStatus);
        MoreAppsFragment fragment = (MoreAppsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        fragment.getAsyncLocalAds("http://ads.example/api/localadvt.php");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        otherStatus.stop(0);
        assertEquals(2, MoreAppsFragment.localadList.size());
        assertEquals("QR Scanner", adName(laidOut(grid), 1));
    }

    @Test
    public void badReplyShowsServerDownAndHidesTheProgressBar() throws Exception {
        String[] replies = {"Not JSON", "{}", "{\"data\":{\"status\":\"0\"}}"};
        for (int i = 0; i < replies.length; i++) {
            HttpServer bad = replying(replies[i]);
            useProxy(bad);
            // Each round needs a fresh activity, since the proxy changed and the old fragment has
            // already fetched.
            activity = Robolectric.setupActivity(MainActivity.class);
            openMoreApps();
            ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
            // Each round opens one More Apps screen and one exit screen, each expected to show one
            // toast. The count adds up over rounds: 2, 4 and 6.
            int toasts = 2 * (i + 1);
            waitFor(() -> ShadowToast.shownToastCount() == toasts
                    && activity.findViewById(R.id.progrssbar).getVisibility() == View.GONE
                    && exit.findViewById(R.id.progrssbar).getVisibility() == View.GONE);
            bad.stop(0);
        }
    }
}
