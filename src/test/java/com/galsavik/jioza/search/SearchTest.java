/*
 * Robolectric tests that drive the app's search and home screens end to end against a TestServer
 * rule. Each test builds an activity, waits with waitFor until its asynchronous load shows in the
 * views, taps views and checks the intents the screen started. next pops the oldest recorded
 * started intent, so each call consumes one and returns null once none are left. assertOpens
 * checks that intent's target class and one string extra. texts lays a view out and gathers its
 * visible texts, which both checks what is on screen and creates the RecyclerView children that
 * later getChildAt calls need. resetClickGuard runs before every test because card taps pass
 * through ClickGuard's static last-tap time.
 */
package com.galsavik.jioza.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.TestServer;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.data.bean.CastMovieListResponse;
import com.galsavik.jioza.ui.activity.MainActivity;
import com.galsavik.jioza.ui.activity.VideoListActivity;
import com.galsavik.jioza.ui.adapter.ContentCardAdapter;
import com.galsavik.jioza.ui.x.jioza.ContentListFragment;
import com.galsavik.jioza.ui.x.jioza.MovieDetailActivity;
import com.galsavik.jioza.ui.x.jioza.SearchFragment;
import com.galsavik.jioza.ui.x.jioza.SearchResultActivity;
import com.galsavik.jioza.ui.widget.sivin.SimpleListAdapter;
import com.galsavik.jioza.util.ClickGuard;
import com.galsavik.jioza.util.PrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.galsavik.jioza.TestServer.layOut;
import static com.galsavik.jioza.TestServer.page;
import static com.galsavik.jioza.TestServer.point;
import static com.galsavik.jioza.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final TestServer server = new TestServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetClickGuard() throws Exception {
        // the guard's last tap survives from earlier tests, whose clock started over
        java.lang.reflect.Field lastClick = ClickGuard.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // The field is static, so the instance argument is null; writing a negative time, earlier
        // than the restarted clock's readings, makes the first tap of each test count as a new tap
        // rather than a repeat.
        lastClick.setLong(null, -10_000);
    }

    /** Lays the view out on a phone-sized screen and lists its visible texts, depth first. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(layOut(view, 5000), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so the
        // texts of hidden badges never reach the list.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as EditText count too, so a search box's current text is part
        // of the list, as the first entry expected in the results test shows.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Intent next(Activity activity) {
        // Robolectric returns and removes the oldest intent this activity started, or null when
        // there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String key, String value, Intent intent) {
        // Compares the class name of the explicit component, so the intent must name its target
        // class rather than rely on an action.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    @Test
    public void homeAndSearchPageSearchTheTextAndTheSearchCodeTurnsOnDownloadMode() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the static MainActivity.type_video is non-empty before using the pages.
        waitFor(() -> !MainActivity.type_video.isEmpty());
        // Drops intents started while the activity was set up, so the first next call sees the
        // home search.
        shadowOf(activity).clearNextStartedActivities();
        EditText homeBox = page(activity, ContentListFragment.class).getView().findViewById(R.id.diuR);
        homeBox.setText("silent harbor");
        // Sending IME_ACTION_SEARCH to the box acts as pressing the keyboard's search key; the
        // result screen receives the typed text in the searchText extra.
        homeBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertOpens(SearchResultActivity.class, "searchText", "silent harbor", next(activity));

        // The search page is a second fragment of the same activity, so its intents are recorded
        // on that activity too.
        View page = page(activity, SearchFragment.class).getView();
        EditText box = page.findViewById(R.id.dFTx);

        box.setText("harbor");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertOpens(SearchResultActivity.class, "searchText", "harbor", next(activity));
        box.setText("kitchen");
        // The search button and the keyboard action both start the result screen with the box's
        // current text.
        page.findViewById(R.id.dhiW).performClick();
        assertOpens(SearchResultActivity.class, "searchText", "kitchen", next(activity));

        // This text acts as a switch instead of a query: it starts no activity and sets the
        // DOWNLOAD_MODE preference.
        box.setText("jioza-dl-2024");
        page.findViewById(R.id.dhiW).performClick();
        // Runs everything posted to the main looper, so a result screen started by posted work
        // would still be caught by the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(activity));
        assertTrue(PrefUtils.getBoolean(context, "DOWNLOAD_MODE", false));
    }

    @Test
    public void resultsShowTheFoundTitlesWithBadgesAndOpenTheirDetails() throws Exception {
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(context, SearchResultActivity.class).putExtra("searchText", "harbor")).setup().get();
        RecyclerView grid = activity.findViewById(R.id.dCtA);
        // The results screen reads its query from the searchText extra and loads asynchronously,
        // hence the wait on the grid's item count.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);

        // title, rate; the CAM and TV badges are hidden for these two HD films
        assertEquals(List.of("harbor", "8.1", "The Silent Harbor", "6.9", "Harbor Lights"),
                texts(activity.findViewById(android.R.id.content)));
        // Index 1 is the second card laid out; tapping it opens details with that card's id, m4,
        // in the id extra.
        grid.getChildAt(1).performClick();
        assertOpens(MovieDetailActivity.class, "id", "m4", next(activity));

        // a camera copy shows CAM; a TV show shows the TV badge and opens by its own route
        SearchResultActivity cam = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(context, SearchResultActivity.class).putExtra("searchText", "midnight run")).setup().get();
        // Two more result screens run side by side; each keeps its own grid and records its own
        // started intents.
        SearchResultActivity tv = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(context, SearchResultActivity.class).putExtra("searchText", "Northern")).setup().get();
        RecyclerView camGrid = cam.findViewById(R.id.dCtA);
        RecyclerView tvGrid = tv.findViewById(R.id.dCtA);
        waitFor(() -> camGrid.getAdapter().getItemCount() > 0 && tvGrid.getAdapter().getItemCount() > 0);
        // Called only to lay the grids out, since a RecyclerView has no child views to look up
        // until it has been measured and laid out.
        texts(camGrid);
        texts(tvGrid);
        // The two badge views swap: the camera copy shows dEMx and hides dcZO, the TV show does
        // the reverse.
        assertEquals(View.VISIBLE, camGrid.getChildAt(0).findViewById(R.id.dEMx).getVisibility());
        assertEquals(View.GONE, camGrid.getChildAt(0).findViewById(R.id.dcZO).getVisibility());
        assertEquals(View.GONE, tvGrid.getChildAt(0).findViewById(R.id.dEMx).getVisibility());
        assertEquals(View.VISIBLE, tvGrid.getChildAt(0).findViewById(R.id.dcZO).getVisibility());
        // next(tv) reads the TV screen's own record of started intents, not that of the first
        // activity.
        tvGrid.getChildAt(0).performClick();
        assertOpens(MovieDetailActivity.class, "id", "t1", next(tv));
    }

    @Test
    public void failedSearchShowsRetryAndRetrySearchesAgain() throws Exception {
        // Port 1 on the loopback address is expected to refuse connections, so the first search
        // fails and the screen shows the retry view instead of demY.
        point("http://127.0.0.1:1");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(context, SearchResultActivity.class).putExtra("searchText", "harbor")).setup().get();
        View retry = activity.findViewById(R.id.dDJt);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.demY).getVisibility());

        // Restores the server address before retrying; the retry view hides at once during the
        // click, before the new request completes.
        point(server.url());
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        RecyclerView grid = activity.findViewById(R.id.dCtA);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // The query is the same as in the results test, so the reload brings the same two titles.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void detailsShowTheTitlePlayItAndShowTheWallpaper() throws Exception {
        // The detail screen builds the play address from this template by putting the title where
        // %@ stands, giving the "title=The Silent Harbor" address checked below.
        MainActivity.type_video = server.url() + "/watch?title=%@";
        MovieDetailActivity activity = Robolectric.buildActivity(MovieDetailActivity.class,
                new Intent(context, MovieDetailActivity.class).putExtra("id", "m1")).setup().get();
        // Waits until dGAt has any text, which marks the detail data as loaded.
        waitFor(() -> ((TextView) activity.findViewById(R.id.dGAt)).length() > 0);

        List<String> shown = texts(activity.findViewById(android.R.id.content));
        assertEquals("The Silent Harbor", shown.get(0));
        // The message argument prints the whole list, so a failure shows everything that was on
        // screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("2021-04-09  USA  Drama, Mystery",
                "A lighthouse keeper finds a boat that should not exist.",
                "Ava Reed", "Tom Hale", "Midnight Express Run", "Garden of Paper Stars")));

        activity.findViewById(R.id.ddWq).performClick();
        Intent play = next(activity);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(server.url() + "/watch?title=The Silent Harbor", play.getData().toString());

        activity.findViewById(R.id.dGgR).performClick();
        // Robolectric keeps the most recent popup shown anywhere in the application; tapping that
        // popup's content view must close it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void failedDetailLoadShowsRetry() throws Exception {
        // The detail load for this id fails, and the screen shows the retry view while keeping
        // demY hidden.
        MovieDetailActivity activity = Robolectric.buildActivity(MovieDetailActivity.class,
                new Intent(context, MovieDetailActivity.class).putExtra("id", "nope")).setup().get();
        View retry = activity.findViewById(R.id.dDJt);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.demY).getVisibility());
    }

    @Test
    public void homeBannerCardsOpenDetailsAndAPlaylistWhoseTitlesOpenDetails() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home list is a RecyclerView whose first child is itself a RecyclerView, the banner;
        // each must be laid out before its children exist.
        RecyclerView rows = page(activity, ContentListFragment.class).getView().findViewById(R.id.dCtA);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        texts(rows);
        RecyclerView banner = (RecyclerView) rows.getChildAt(0);
        texts(banner);

        // deAp is the card's tappable view; the first banner card opens details for m1.
        banner.getChildAt(0).findViewById(R.id.deAp).performClick();
        assertOpens(MovieDetailActivity.class, "id", "m1", next(activity));
        banner.getChildAt(1).findViewById(R.id.deAp).performClick();
        assertNull("a second tap within the guard time does nothing", next(activity));

        // Advancing the looper's clock by one second moves past the guard window, so the same tap
        // now goes through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        banner.getChildAt(1).findViewById(R.id.deAp).performClick();
        Intent list = next(activity);
        // The second banner card is a playlist: its key and a videoType of VIDEO_MOVIE go to the
        // list screen.
        assertOpens(VideoListActivity.class, "playlistKey", "popular", list);
        assertEquals(VideoListActivity.VIDEO_MOVIE, list.getIntExtra("videoType", 0));

        // Starting the list screen with the exact intent the tap produced checks that those extras
        // are enough for it to load.
        VideoListActivity titles = Robolectric.buildActivity(VideoListActivity.class, list).setup().get();
        RecyclerView grid = titles.findViewById(R.id.dCtA);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Each card contributes its rate and title, plus a CAM badge only where that badge is
        // visible; hidden badges are left out.
        assertEquals(List.of("Top Movies", "8.1", "The Silent Harbor", "CAM", "7.4", "Midnight Express Run",
                "6.9", "Harbor Lights"), texts(titles.findViewById(android.R.id.content)));
        grid.getChildAt(1).performClick();
        // The second card's tap passes its id, m2, to the detail screen.
        assertOpens(MovieDetailActivity.class, "id", "m2", next(titles));
    }

    @Test
    public void cardTapsRouteByType() {
        // A bare Activity is enough to host the adapter and to record the intents its cards start.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // Each row pairs a new_conf_type with what a tap must produce. A class name means a detail
        // screen with id m3; an Integer means a VideoListActivity with that videoType and
        // playlistKey m3. ACTION_VIEW means an intent whose data is the value, ACTION_CHOOSER a
        // chooser intent, and null (type 11) means no intent at all.
        Object[][] cases = {
                {3, MovieDetailActivity.class.getName()}, {5, MovieDetailActivity.class.getName()},
                {6, MovieDetailActivity.class.getName()}, {7, MovieDetailActivity.class.getName()},
                {8, VideoListActivity.VIDEO_MOVIE}, {9, VideoListActivity.VIDEO_TV}, {12, VideoListActivity.Z_MOVIE},
                {10, Intent.ACTION_VIEW}, {4, Intent.ACTION_CHOOSER}, {11, null}};
        for (Object[] c : cases) {
            // The card is parsed from JSON so that only the type varies; every case uses the value
            // m3 and the name n.
            CastMovieListResponse.DataBeanX.DataBean card = JsonUtils.fromJson("{\"new_conf_type\":" + c[0]
                    + ",\"new_conf_value\":\"m3\",\"new_conf_name\":\"n\"}", CastMovieListResponse.DataBeanX.DataBean.class);
            ContentCardAdapter adapter = new ContentCardAdapter(activity, List.of(card), "", "", "", 1, "");
            // Calling onCreateViewHolder and onBindViewHolder directly attaches the click handling
            // without a RecyclerView or a layout pass.
            SimpleListAdapter.CardHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, 0);
            // Each case moves the clock a second forward so that the previous case's tap does not
            // trip ClickGuard.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            holder.itemView.findViewById(R.id.deAp).performClick();
            Intent intent = next(activity);
            String type = "type " + c[0];
            // The Integer check comes before the string comparisons because the videoType
            // constants are ints; the final branch takes the class names.
            if (c[1] == null) {
                assertNull(type, intent);
            } else if (c[1] instanceof Integer) {
                assertOpens(VideoListActivity.class, "playlistKey", "m3", intent);
                assertEquals(type, c[1], intent.getIntExtra("videoType", 0));
            } else if (c[1].equals(Intent.ACTION_VIEW)) {
                assertEquals(type, "m3", intent.getDataString());
            } else if (c[1].equals(Intent.ACTION_CHOOSER)) {
                assertEquals(type, c[1], intent.getAction());
            } else {
                assertOpens(MovieDetailActivity.class, "id", "m3", intent);
            }
        }
        // a type 10 link that no app opens is left alone
        shadowOf(activity.getApplication()).checkActivities(true);
        CastMovieListResponse.DataBeanX.DataBean link = JsonUtils.fromJson(
                "{\"new_conf_type\":10,\"new_conf_value\":\"nothing://m3\"}", CastMovieListResponse.DataBeanX.DataBean.class);
        ContentCardAdapter adapter = new ContentCardAdapter(activity, List.of(link), "", "", "", 1, "");
        SimpleListAdapter.CardHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        holder.itemView.findViewById(R.id.deAp).performClick();
        assertNull(next(activity));
    }
}
