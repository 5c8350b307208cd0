package com.galsavik.jioza;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.util.PrefUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server stand-in for each test, started in-process and set as the app's server (ButterKnife's
 * click guard put up first); and the waits and view helpers the tests share.
 */
public class TestServer extends ExternalResource {

    private final String dataFile;
    private ApiServer server;

    public TestServer() {
        this(ApiServer.DEFAULT_DATA);
    }

    public TestServer(String dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    protected void before() throws Exception {
        butterknife.internal.Debounce.reset();
        restart(dataFile);
    }

    @Override
    protected void after() {
        stop();
    }

    /** Starts a server on this data file in place of the running one and points the app at it. */
    public void restart(String data) throws Exception {
        stop();
        server = new ApiServer(0, data).start();
        point(server.url());
    }

    /** Stops the server; the app still points at its address, where nothing answers now. */
    public void stop() {
        if (server != null) server.stop();
        server = null;
    }

    public ApiServer get() {
        return server;
    }

    public String url() {
        return server.url();
    }

    /** Points the app at this server address. */
    public static void point(String url) {
        PrefUtils.putString(RuntimeEnvironment.getApplication(), RemoteApi.SERVER_URL, url);
    }

    /** Runs the main looper until the condition holds, for up to 5 s, then once more. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waitFor, then asserts the condition. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition);
        assertTrue(condition.getAsBoolean());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity's first fragment of this type. */
    public static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** Measures the view 1080 wide and at most this high and lays it out, so a RecyclerView makes its rows. */
    public static <V extends View> V layOut(V view, int maxHeight) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return view;
    }
}
