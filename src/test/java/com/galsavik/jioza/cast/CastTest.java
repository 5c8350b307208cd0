/*
 * Tests CastDeviceActivity's device list and cast playback against the test server, which also
 * answers as a TV through its cast routes. Before each test, two devices are written to the
 * "connectsdk" preferences as name=address pairs joined by ";": one at a path the server answers
 * 404 to, one at the server root. Ad-free is also turned off. start opens the screen with the play
 * URL and movie extras and runs the main looper. play taps a list row and returns the toast it
 * causes, and CastRoutes.lastPlayed reads what the server was asked to play.
 */
package com.galsavik.jioza.cast;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.connectsdk.device.ConnectableDevice;
import com.galsavik.jioza.R;
import com.galsavik.jioza.TestServer;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.ui.activity.CastDeviceActivity;
import com.galsavik.jioza.ui.activity.RemoveAdActivity;
import com.galsavik.jioza.util.SpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.CastRoutes;

import static com.galsavik.jioza.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CastTest {

    /**
     * The "/720/" path segment is what picking 1080 clarity rewrites to "/1080/".
     */
    private static final String URL = "http://cdn.example/720/harbor.mp4";
    @Rule
    public final TestServer server = new TestServer();
    /**
     * This is the application the app itself runs in, so preferences written through it are the
     * ones the app reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void addDevices() {
        // "Zeta" answers 404 at its address; "alpha" is the server acting as a TV
        context.getSharedPreferences("connectsdk", Context.MODE_PRIVATE).edit()
                .putString("devices", "Zeta TV=" + server.url() + "/gone;alpha TV=" + server.url()).commit();
        // AdConfigManager is reached through getInstance and one test sets ad-free to true, so
        // each test sets it back first.
        AdConfigManager.getInstance().setAdFree(false);
    }

    private CastDeviceActivity start() {
        Intent intent = new Intent(context, CastDeviceActivity.class)
                .putExtra("playUrl", URL).putExtra("movieId", "m1").putExtra("movieName", "The Silent Harbor");
        CastDeviceActivity activity = Robolectric.buildActivity(CastDeviceActivity.class, intent).setup().get();
        // Runs the work queued on the main looper during start-up before a test reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the device at the position and waits for the toast its answer gives. */
    private String play(CastDeviceActivity activity, int position) throws InterruptedException {
        // Clearing the toast first makes the wait end on this tap's toast, not an earlier one.
        // waitFor does not fail, so after a timeout this returns null.
        ShadowToast.reset();
        ListView list = activity.findViewById(R.id.ddtO);
        // Performs the tap on the row at this position, with no row view given and the position
        // used as the id.
        list.performItemClick(null, position, position);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void listsDevicesByNameAndPlaysOnTheTappedOne() throws Exception {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        CastDeviceActivity activity = start();
        assertEquals("Open you wifi", ((TextView) activity.findViewById(R.id.dfMK)).getText().toString());
        ListView list = activity.findViewById(R.id.ddtO);
        // The list is sorted by name without regard to case. "alpha TV" comes before "Zeta TV"
        // even though 'Z' (90) sorts before 'a' (97) in plain string order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("alpha TV", ((ConnectableDevice) list.getAdapter().getItem(0)).getFriendlyName());
        assertEquals("Zeta TV", ((ConnectableDevice) list.getAdapter().getItem(1)).getFriendlyName());

        assertEquals("play success", play(activity, 0));
        assertEquals(URL, CastRoutes.lastPlayed(server.get()));
        // A successful play also opens the count popup.
        assertTrue(popup().isShowing());

        // A failed play's toast carries the server's 404 text with the full path tried,
        // "/gone/cast/play".
        assertEquals("play fail:not found: /gone/cast/play", play(activity, 1));
    }

    @Test
    public void aClosedCastScreenHearsOfNoMoreDevices() throws Exception {
        // This screen is started and destroyed before a second one starts. Its list still holds
        // two devices afterwards, so the second screen's discovery adds nothing to it.
        ActivityController<CastDeviceActivity> closed = Robolectric.buildActivity(CastDeviceActivity.class,
                new Intent(context, CastDeviceActivity.class).putExtra("playUrl", URL)).setup();
        closed.pause().stop().destroy();
        start();
        assertEquals(2, ((ListView) closed.get().findViewById(R.id.ddtO)).getAdapter().getCount());
    }

    @Test
    public void clarity1080RewritesTheUrlOfLaterPlaysAnd720KeepsIt() throws Exception {
        CastDeviceActivity activity = start();
        // After dgcX is clicked, dEct is gone and plays keep the URL as given.
        activity.findViewById(R.id.dgcX).performClick();
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.dEct).getVisibility());
        play(activity, 0);
        assertEquals(URL, CastRoutes.lastPlayed(server.get()));

        // Runs the main-looper work left from the last play before the next clarity choice is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // After dgmu, later plays send the URL with "/720/" replaced by "/1080/".
        activity.findViewById(R.id.dgmu).performClick();
        play(activity, 0);
        assertEquals("http://cdn.example/1080/harbor.mp4", CastRoutes.lastPlayed(server.get()));
    }

    @Test
    public void countPopupShowsThreeTimesAtMostAndNeverToAPaidUser() throws Exception {
        CastDeviceActivity activity = start();
        play(activity, 0);
        PopupWindow first = popup();
        assertTrue(((TextView) first.getContentView().findViewById(R.id.dGAt)).getText().toString().endsWith("2"));
        first.getContentView().findViewById(R.id.dERd).performClick();
        assertFalse(first.isShowing());
        assertEquals(RemoveAdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        play(activity, 0);
        popup().getContentView().findViewById(R.id.ddHe).performClick();
        assertFalse(popup().isShowing());
        play(activity, 0);
        PopupWindow third = popup();
        assertTrue(((TextView) third.getContentView().findViewById(R.id.dGAt)).getText().toString().endsWith("0"));
        third.getContentView().performClick();
        assertFalse(third.isShowing());

        // A fourth play still succeeds, but popup() returns the third window again, so no new
        // popup opened. CAST_EXPERIENCES_NUM stopped at 3.
        assertEquals("play success", play(activity, 0));
        assertSame("no fourth popup", third, popup());
        assertEquals(3, SpUtils.get(activity, "CAST_EXPERIENCES_NUM", 0));

        // With the count back at 0 but the user paid, a play still opens no popup, so ad-free
        // outranks the count.
        SpUtils.put(activity, "CAST_EXPERIENCES_NUM", 0);
        AdConfigManager.getInstance().setAdFree(true);
        assertEquals("play success", play(activity, 0));
        assertSame("no popup for a paid user", third, popup());
    }
}
