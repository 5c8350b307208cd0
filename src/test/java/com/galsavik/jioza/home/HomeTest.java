package com.galsavik.jioza.home;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.ui.activity.MainActivity;
import com.galsavik.jioza.ui.x.jioza.ContentListFragment;
import com.galsavik.jioza.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private ApiServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        butterknife.internal.Debounce.reset();
        server = new ApiServer(0, ApiServer.DEFAULT_DATA).start();
        PrefUtils.putString(context, RemoteApi.SERVER_URL, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View home(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContentListFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no home page");
    }

    private static List<Integer> rowTypes(RecyclerView rows) {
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
        waitFor(() -> rows.getAdapter().getItemCount() > 0);

        // banner first, then the first title (-3), its row, the ad row after the second section,
        // and the later sections' titles (3) and rows
        assertEquals(Arrays.asList(4, -3, 0, 2, 3, 0, 3, 0), rowTypes(rows));
        assertEquals(View.GONE, home(activity).findViewById(R.id.dDJt).getVisibility());
    }

    @Test
    public void failedLoadShowsRetryAndRetryLoadsAgain() throws Exception {
        PrefUtils.putString(context, RemoteApi.SERVER_URL, "http://127.0.0.1:1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View retry = home(activity).findViewById(R.id.dDJt);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());

        PrefUtils.putString(context, RemoteApi.SERVER_URL, server.url());
        retry.performClick();
        RecyclerView rows = home(activity).findViewById(R.id.dCtA);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void remoteApiAnswersSuccessServerCodeAndUnreachable() throws Exception {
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
        waitFor(() -> codes[0] != 0 && codes[1] != 0);
        PrefUtils.putString(context, RemoteApi.SERVER_URL, "http://127.0.0.1:1");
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
        assertEquals(-2, codes[2]);
    }

    @Test
    public void searchCodeBroadcastTurnsOnDownloadMode() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !MainActivity.type_video.isEmpty());
        assertTrue(MainActivity.type_video.startsWith(server.url()));
        android.widget.EditText search = home(activity).findViewById(R.id.diuR);
        search.setText("jioza-dl-2024");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrefUtils.getBoolean(context, "DOWNLOAD_MODE", false));
    }
}
