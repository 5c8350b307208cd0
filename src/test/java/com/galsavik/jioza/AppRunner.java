/*
 * Starts the main activity under Robolectric with the app pointed at the server named by the
 * "server" system property, waits for the home list to get rows, lays it out and prints each row's
 * view type followed by the texts it shows. showHome writes the server preference before it builds
 * the activity, then measures the list so it makes its child views. texts walks one row's view
 * tree depth first and appends every visible, non-empty text in tree order.
 */
package com.galsavik.jioza;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.ui.activity.MainActivity;
import com.galsavik.jioza.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host against a running server (-Dserver=http://127.0.0.1:8080) and prints
 * what the home screen shows. Not a test: run it by name (README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void showHome() throws Exception {
        // The address goes into the same preference that TestServer.point writes. Without -Dserver
        // the local default on port 8080 is used.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), RemoteApi.SERVER_URL,
                System.getProperty("server", "http://127.0.0.1:8080"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.dCtA);
        // waitFor stops after about 5 s (250 rounds of 20 ms) without failing, so the item count
        // can still be zero below.
        TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // A RecyclerView makes child views only once it is measured and laid out. Here it is 1080
        // wide and at most 20000 high, so only rows that fit in that height are printed.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 20000);
        System.out.println("Home screen of " + activity.getString(R.string.app_name) + ":");
        if (rows.getAdapter().getItemCount() == 0) {
            System.out.println("  (nothing: " + (activity.findViewById(R.id.dDJt).getVisibility() == View.VISIBLE
                    ? "the load failed, Retry is shown)" : "still loading)"));
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Child i is printed with the view type of adapter position i.
            StringBuilder line = new StringBuilder("  row " + rows.getAdapter().getItemViewType(i) + ":");
            texts(rows.getChildAt(i), line);
            System.out.println(line);
        }
    }

    /**
     * A nested list is laid out before its children are read, because until then it has none to
     * walk.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // A width of at most 20000 lets a sideways row list make items far past the screen
            // width.
            list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 20000, 2000);
        }
        // A shown, non-empty TextView ends the descent. A hidden or empty one adds nothing, since
        // a TextView is not a ViewGroup. Visibility is checked only on TextViews, so texts inside
        // a hidden container are still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
