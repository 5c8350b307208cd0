/*
 * Hosts the four main pages in a ViewPager driven by a row of tab views, keeps the tab highlight
 * in step with the visible page, and fetches the server config on start. The EXTRA_PAGE extra of
 * the launching intent or a later intent picks the page. A broadcast receiver, registered in
 * onCreate and removed in onDestroy, can force every page to be rebuilt by bumping generation,
 * which changes the adapter's item ids.
 */
package com.galsavik.jioza.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galsavik.jioza.R;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.data.bean.ConfigBean;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.ui.fragment.AdFreeFragment;
import com.galsavik.jioza.ui.fragment.SettingFragment;
import com.galsavik.jioza.ui.x.jioza.ContentListFragment;
import com.galsavik.jioza.ui.x.jioza.SearchFragment;
import com.galsavik.jioza.util.PrefUtils;

/**
 * The launcher: pages the home, search, ad-free and settings pages, one tab each, and loads the
 * server's config. The Refresh_UI broadcast with showtype 2 turns on download mode.
 */
public class MainActivity extends AppCompatActivity {

    public static final String Refresh_UI = "com.galsavik.jioza.Refresh_UI";
    /**
     * Intent extra holding one of the PAGE_ constants, which are the pager positions and the
     * indexes into tabIds.
     */
    public static final String EXTRA_PAGE = "page";
    public static final int PAGE_HOME = 0;
    public static final int PAGE_SEARCH = 1;
    public static final int PAGE_AD_FREE = 2;
    public static final int PAGE_SETTINGS = 3;

    /** The play URL template from the server's config; "%@" stands for the title. */
    public static String type_video = "";

    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    /**
     * Counts download-mode switches; getItemId mixes it in so the adapter's fragment ids change
     * each time.
     */
    private int generation;
    /**
     * Order must match the PAGE_ constants: index i is the tab for pager position i.
     */
    private final int[] tabIds = {R.id.tab_home, R.id.tab_search, R.id.tab_ad_free, R.id.tab_settings};

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other showtype values, or no extra (0), leave the pages as they are.
            if (intent.getIntExtra("showtype", 0) == 2) {
                PrefUtils.putBoolean(context, "DOWNLOAD_MODE", true);
                // New item ids make the adapter build every page again, now in download mode.
                generation++;
                pagerAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.main_pager);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Positions map to the PAGE_ constants; PAGE_HOME and any other position fall to
                // the content list.
                switch (position) {
                    case PAGE_SEARCH:
                        return SearchFragment.newInstance();
                    case PAGE_AD_FREE:
                        return AdFreeFragment.newInstance(0, "", true);
                    case PAGE_SETTINGS:
                        return new SettingFragment();
                    default:
                        return ContentListFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return tabIds.length;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE tells the pager that every existing page is stale, so
                // notifyDataSetChanged makes it instantiate them again.
                return POSITION_NONE;
            }

            @Override
            public long getItemId(int position) {
                // FragmentPagerAdapter looks up fragments by this id. With generation 1 the home
                // page asks for id 10 instead of 0, finds none and calls getItem for a new one.
                return position + 10L * generation;
            }
        };
        // A limit of four is more than the three other pages, so every page stays in memory once
        // created.
        pager.setOffscreenPageLimit(tabIds.length);
        pager.setAdapter(pagerAdapter);
        for (int i = 0; i < tabIds.length; i++) {
            final int page = i;
            // Tapping a tab only moves the pager; the highlight changes through onPageSelected.
            findViewById(tabIds[i]).setOnClickListener(v -> pager.setCurrentItem(page));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Selecting the already current page fires no onPageSelected, so the home tab is
        // highlighted by hand before showPage may move elsewhere.
        selectTab(PAGE_HOME);
        showPage(getIntent());

        IntentFilter filter = new IntentFilter(Refresh_UI);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is not exported, so only broadcasts from this
            // app reach it.
            registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, filter);
        }
        loadConfig();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showPage(intent);
    }

    private void showPage(Intent intent) {
        // Without EXTRA_PAGE the default is the current item, so the pager stays where it is.
        pager.setCurrentItem(intent.getIntExtra(EXTRA_PAGE, pager.getCurrentItem()));
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == position);
        }
    }

    /** Loads the server's config: the search code, the resolver patterns and the play URL. */
    private void loadConfig() {
        RemoteApi.fetchConfig(new ApiCallback() {
            @Override
            public void onSuccess(int code, String response) {
                ConfigBean config = JsonUtils.fromJson(response, ConfigBean.class);
                // A failed request has no onFailure override and leaves the previous config and
                // type_video in place, as does a reply without data.
                if (config != null && config.data != null) {
                    AdConfigManager.getInstance().setConfig(config.data);
                    if (config.data.type_video != null) {
                        type_video = config.data.type_video;
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }
}
