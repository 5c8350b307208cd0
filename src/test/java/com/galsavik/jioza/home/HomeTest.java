/*
 * Checks the home list of MainActivity's ContentListFragment against the sections the TestServer
 * serves, and the VideoListActivity that a section's "see all" opens. Rows are compared through
 * their adapter view types, so each layout rule becomes a list of ints. Other server data is
 * supplied by writing a changed copy of the default data file and restarting the server, and
 * point() switches the app between the live server and an address where nothing answers. Other
 * tests check RemoteApi's callback codes and a search code that turns on download mode.
 */
package com.galsavik.jioza.home;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.TestServer;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.ui.activity.MainActivity;
import com.galsavik.jioza.ui.activity.VideoListActivity;
import com.galsavik.jioza.ui.x.jioza.ContentListFragment;
import com.galsavik.jioza.util.PrefUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;

import static com.galsavik.jioza.TestServer.await;
import static com.galsavik.jioza.TestServer.layOut;
import static com.galsavik.jioza.TestServer.page;
import static com.galsavik.jioza.TestServer.point;
import static com.galsavik.jioza.TestServer.text;
import static com.galsavik.jioza.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit runs this rule around every test; one test restarts it with its own data.
     */
    @Rule
    public final TestServer server = new TestServer();
    /**
     * Application context, used to read the DOWNLOAD_MODE preference.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static View home(MainActivity activity) {
        // Looks views up through the fragment's root view rather than the activity.
        return page(activity, ContentListFragment.class).getView();
    }

    private static List<Integer> rowTypes(RecyclerView rows) {
        // Reads every adapter position, not only the laid-out children, so rows off screen are
        // counted too.
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            types.add(rows.getAdapter().getItemViewType(i));
        }
        return types;
    }

    @Test
    public void homeShowsTheServedSectionsAsRowsInOrder() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = home(activity).findViewById(R.id.dCtA);
        // Rows appear only after the server answers, so the test waits for the first one.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);

        // banner first, then the first title (-3), its row, the ad row after the second section,
        // and the later sections' titles (3) and rows
        assertEquals(Arrays.asList(4, -3, 0, 2, 3, 0, 3, 0), rowTypes(rows));
        // On a successful load the retry view dDJt stays GONE.
        assertEquals(View.GONE, home(activity).findViewById(R.id.dDJt).getVisibility());
    }

    @Test
    public void seeAllOpensTheSectionsWholeList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = home(activity).findViewById(R.id.dCtA);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Lays out enough height for rows 1, 4 and 6 to have view holders;
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        layOut(rows, 20000);
        // Drops starts recorded earlier, so the next read returns the intent from this click.
        shadowOf(activity).clearNextStartedActivities();

        // rows 1, 4 and 6 are the titles of Popular Movies, TV Shows and For the Family
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.section_more).performClick();
        Intent popular = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), popular.getComponent().getClassName());
        assertEquals("popular", popular.getStringExtra("playlistKey"));
        assertEquals("Popular Movies", popular.getStringExtra("title"));
        assertEquals(VideoListActivity.VIDEO_MOVIE, popular.getIntExtra("videoType", 0));

        rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.section_more).performClick();
        Intent tv = shadowOf(activity).getNextStartedActivity();
        // The For the Family title hides its section_more control, so that section has no "see
        // all".
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(6).itemView
                .findViewById(R.id.section_more).getVisibility());
        assertEquals(VideoListActivity.VIDEO_TV, tv.getIntExtra("videoType", 0));
        // The intent from the TV Shows click is enough for the list page to show the title and
        // load its two items.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, tv).setup().get();
        await(() -> text(list, R.id.defd).equals("TV Shows")
                && ((RecyclerView) list.findViewById(R.id.dCtA)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void rowsFollowTheSectionRules() throws Exception {
        // banners go to the top in reverse order, type 7 has no title row, type 11 adds no row, the
        // ad row follows the second section, and the list's first title is -3, after a refresh too
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ApiServer.DEFAULT_DATA)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // The new list is served[0], then three copies of served[1] with data_type 7, 11 and 1,
        // then served[0] again.
        JsonArray served = data.getAsJsonArray("sections");
        JsonArray sections = new JsonArray();
        sections.add(served.get(0));
        for (String type : new String[]{"7", "11", "1"}) {
            // deepCopy gives each copy its own object; without it all three entries would share
            // one object and all end with data_type "1".
            JsonObject section = served.get(1).getAsJsonObject().deepCopy();
            section.addProperty("data_type", type);
            sections.add(section);
        }
        sections.add(served.get(0));
        data.add("sections", sections);
        File file = File.createTempFile("home", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.restart(file.getPath());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = home(activity).findViewById(R.id.dCtA);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Traced: the two copies of served[0] become banners (4, 4) at the top, the type 7 copy
        // gives only its row (0), the type 11 copy adds no row but the ad row (2) follows it as
        // the second section, and the type 1 copy gives the list's first title (-3) and its row
        // (0).
        assertEquals(Arrays.asList(4, 4, 0, 2, -3, 0), rowTypes(rows));

        SmartRefreshLayout refresh = home(activity).findViewById(R.id.dBjj);
        refresh.autoRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // A refresh rebuilds the same rows, with no duplicates and the first title still -3.
        assertEquals(Arrays.asList(4, 4, 0, 2, -3, 0), rowTypes(rows));
    }

    @Test
    public void failedLoadShowsRetryAndRetryLoadsAgain() throws Exception {
        // Points the app at a local address where no server answers, so the load fails and the
        // retry view appears.
        point("http://127.0.0.1:1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View retry = home(activity).findViewById(R.id.dDJt);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Points back at the live server before tapping retry, so the second load succeeds.
        point(server.url());
        retry.performClick();
        RecyclerView rows = home(activity).findViewById(R.id.dCtA);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // The same eight rows that the first test expects from the default data.
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void remoteApiAnswersSuccessServerCodeAndUnreachable() throws Exception {
        // One-element arrays let the anonymous callbacks record results, since lambdas and inner
        // classes can only capture effectively final variables; 0 means no answer yet.
        int[] codes = new int[3];
        String[] bodies = new String[1];
        RemoteApi.fetchMovieReviews("m1", new ApiCallback() {
            @Override
            public void onSuccess(int code, String response) {
                codes[0] = code;
                bodies[0] = response;
            }
        });
        RemoteApi.fetchMovieReviews("nope", new ApiCallback() {
            @Override
            public void onFailure(int code, String message) {
                codes[1] = code;
            }
        });
        // Both requests must answer before the server is made unreachable for the third.
        waitFor(() -> codes[0] != 0 && codes[1] != 0);
        point("http://127.0.0.1:1");
        RemoteApi.fetchReviewMainPage(new ApiCallback() {
            @Override
            public void onFailure(int code, String message) {
                codes[2] = code;
            }
        });
        waitFor(() -> codes[2] != 0);

        assertEquals(200, codes[0]);
        assertTrue(bodies[0].contains("The Silent Harbor"));
        assertEquals(404, codes[1]);
        // A request that cannot reach any server reports -2 rather than an HTTP status, while a
        // known id gives 200 with its body and an unknown id gives 404.
        assertEquals(-2, codes[2]);
    }

    @Test
    public void searchCodeBroadcastTurnsOnDownloadMode() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity.type_video is static and is filled once the home loads; it must begin with
        // the test server's address.
        waitFor(() -> !MainActivity.type_video.isEmpty());
        assertTrue(MainActivity.type_video.startsWith(server.url()));
        android.widget.EditText search = home(activity).findViewById(R.id.diuR);
        search.setText("jioza-dl-2024");
        // Sending IME_ACTION_SEARCH runs the editor's action handler as a search key press would.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Runs the work posted to the main looper, so the results of the broadcast are visible to
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrefUtils.getBoolean(context, "DOWNLOAD_MODE", false));
        // After the code is handled, findViewById returns a different view for diuR, so the home
        // view has been rebuilt.
        assertNotSame(search, home(activity).findViewById(R.id.diuR));
    }
}
