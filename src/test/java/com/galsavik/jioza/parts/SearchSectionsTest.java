/*
 * Tests SearchAdapter and SearchTabAdapter by creating and binding view holders directly, without
 * laying out a screen, then follows their "more" links into TabListActivity and
 * PageContainerActivity, which load from the TestServer. row() builds a SearchItemBean of a given
 * type whose four list fields all point to one list of titles, so a row has titles whichever field
 * its type reads. The removal of an ad row is checked in the adapter's count and types and in the
 * events posted on RxBus.
 */
package com.galsavik.jioza.parts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.TestServer;
import com.galsavik.jioza.data.bean.SearchItemBean;
import com.galsavik.jioza.data.bean.SearchMovieData;
import com.galsavik.jioza.data.event.AdRemove2;
import com.galsavik.jioza.data.event.AdRemove3;
import com.galsavik.jioza.ui.activity.PageContainerActivity;
import com.galsavik.jioza.ui.activity.PageType;
import com.galsavik.jioza.ui.activity.TabListActivity;
import com.galsavik.jioza.ui.adapter.SearchAdapter;
import com.galsavik.jioza.ui.adapter.SearchTabAdapter;
import com.galsavik.jioza.util.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import server.ApiServer;

import static com.galsavik.jioza.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchSectionsTest {

    /**
     * JUnit runs this rule around every test; the tab list test stops and restarts it.
     */
    @Rule
    public final TestServer server = new TestServer();
    private Activity activity;
    private RecyclerView parent;

    @Before
    public void setUp() {
        // A fresh activity per test, so each test reads only the starts it caused itself.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RecyclerView(activity);
        // RecyclerView.generateLayoutParams needs a LayoutManager, so the parent passed to
        // createViewHolder has one.
        parent.setLayoutManager(new LinearLayoutManager(activity));
    }

    private static SearchItemBean row(int type, String... ids) {
        SearchItemBean bean = new SearchItemBean();
        bean.type = type;
        List<SearchMovieData.SearchMovieDetailBean2> titles = new ArrayList<>();
        for (String id : ids) {
            SearchMovieData.SearchMovieDetailBean2 title = new SearchMovieData.SearchMovieDetailBean2();
            title.id = id;
            title.title = "Title " + id;
            titles.add(title);
        }
        // All four fields share one list, so a row of any type sees the same titles.
        bean.dataList = bean.historyData = bean.featureData = bean.SearchData = titles;
        return bean;
    }

    private RecyclerView.ViewHolder bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        // Creates the holder for the type at that position and binds it, as RecyclerView would
        // during layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The first card of a row's inner grid, bound. */
    private View firstCard(RecyclerView.ViewHolder row) {
        RecyclerView grid = row.itemView.findViewById(R.id.dCtA);
        // Binds position 0 of the row's inner grid dCtA, so the card holds the row's first title.
        return bind(grid.getAdapter(), 0).itemView;
    }

    @Test
    public void rowsFollowTheirTypesAndTheHeaderShiftsThem() {
        SearchAdapter adapter = new SearchAdapter(activity, "1", "tab", "list");
        adapter.setDatas(Arrays.asList(row(3), row(0, "m1"), row(7, "t1")));
        // Without a header, each position's view type is the bean's type.
        assertEquals(Arrays.asList(3, 0, 7), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1), adapter.getItemViewType(2)));
        assertEquals(3, adapter.getItemCount());

        adapter.setHeaderView(new TextView(activity));
        // The header adds one position and moves every row down by one, so the type 7 row is now
        // at position 3.
        assertEquals(4, adapter.getItemCount());
        assertEquals(SearchAdapter.TYPE_HEADER, adapter.getItemViewType(0));
        assertEquals(3, adapter.getItemViewType(1));
        assertEquals(7, adapter.getItemViewType(3));

        // the grid row under the header binds its own titles, and a tap on a card opens it
        View card = firstCard(bind(adapter, 2));
        assertEquals("Title m1", ((TextView) card.findViewById(R.id.parts_card_title)).getText().toString());
        card.performClick();
        // With no item click listener set, the tap opens MovieDetailActivity.
        assertEquals("com.galsavik.jioza.ui.x.jioza.MovieDetailActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        List<String> tapped = new ArrayList<>();
        // Once a listener is set, a tap on a card reports that card's data to it, here the title
        // t1 of the type 7 row.
        adapter.setItemClickLister(data -> tapped.add(data.id));
        firstCard(bind(adapter, 3)).performClick();
        assertEquals(Arrays.asList("t1"), tapped);
    }

    @Test
    public void removingAnAdRowDropsItAndPostsItsIndex() {
        List<Object> events = new ArrayList<>();
        // Subscribing before any click captures every event posted during the test.
        Subscription subscription = RxBus.getInstance().toObservable().subscribe(events::add);
        SearchAdapter adapter = new SearchAdapter(activity, "1", "tab", "list");
        adapter.setDatas(Arrays.asList(row(3), row(2), row(7, "t1")));
        adapter.setHeaderView(new TextView(activity));
        // With the header in place, position 2 holds the type 2 ad row.
        RelativeLayout container = bind(adapter, 2).itemView.findViewById(R.id.dFHv);
        container.findViewById(R.id.parts_ad_remove).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(3, adapter.getItemCount());
        // The ad row is removed: the count drops from 4 to 3, and the type 7 row moves up to
        // position 2.
        assertEquals(7, adapter.getItemViewType(2));

        SearchTabAdapter tabAdapter = new SearchTabAdapter(activity, "1", "tab");
        tabAdapter.setDatas(Arrays.asList(row(2), row(3)));
        bind(tabAdapter, 0).itemView.findViewById(R.id.parts_ad_remove).performClick();
        assertEquals(1, tabAdapter.getItemCount());
        // Unsubscribing before the asserts keeps later events out of the list.
        subscription.unsubscribe();

        assertEquals(2, events.size());
        // AdRemove2 carries 1, the row's index in the data list, not its adapter position 2, which
        // includes the header; the tab adapter has no header, so AdRemove3 carries 0.
        assertEquals(1, ((AdRemove2) events.get(0)).position);
        assertEquals(0, ((AdRemove3) events.get(1)).position);
    }

    @Test
    public void historyMoreOpensTheHistoryPageWithTheServersHistory() throws Exception {
        SearchTabAdapter adapter = new SearchTabAdapter(activity, "1", "tab");
        adapter.setDatas(Arrays.asList(row(1, "m1")));
        View row = bind(adapter, 0).itemView;
        // A type 1 row is titled "Watch History", and its dBFc control opens PageContainerActivity
        // set to the HISTORY page.
        assertEquals("Watch History", ((TextView) row.findViewById(R.id.dGAt)).getText().toString());
        row.findViewById(R.id.dBFc).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageType.HISTORY.getValue(), intent.getIntExtra("BUNDLE_KEY_PAGE", 0));

        PageContainerActivity page = Robolectric.buildActivity(PageContainerActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.dAYm);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The history page loads three entries from the server and then hides demY.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.demY).getVisibility());
    }

    @Test
    public void tabListShowsRetryWhenUnreachableAndLoadsAgainOnRetryAndPull() throws Exception {
        SearchAdapter adapter = new SearchAdapter(activity, "1", "tab", "list");
        adapter.setDatas(Arrays.asList(row(3)));
        View row = bind(adapter, 0).itemView;
        // A type 3 row is titled "Trending Titles", and its dBFc control opens TabListActivity.
        assertEquals("Trending Titles", ((TextView) row.findViewById(R.id.dGAt)).getText().toString());
        row.findViewById(R.id.dBFc).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabListActivity.class.getName(), intent.getComponent().getClassName());

        // Stopped before the page is built, so its first load fails and the retry view appears.
        server.stop();
        TabListActivity page = Robolectric.buildActivity(TabListActivity.class, intent).setup().get();
        View retry = page.findViewById(R.id.dDJt);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // The server comes back with the default data before retry is tapped, so the second load
        // succeeds with six items.
        server.restart(ApiServer.DEFAULT_DATA);
        retry.performClick();
        RecyclerView list = page.findViewById(R.id.dAYm);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(View.GONE, retry.getVisibility());

        SmartRefreshLayout refresh = page.findViewById(R.id.dBjj);
        // autoRefresh returns true when a pull refresh starts; the test then waits for it to end.
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(false, refresh.isRefreshing());
    }
}
