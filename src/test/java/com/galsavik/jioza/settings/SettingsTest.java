/*
 * Robolectric tests of the settings page, which runs as a SettingFragment inside a MainActivity
 * started with EXTRA_PAGE set to PAGE_SETTINGS. Before each test, setUp finds that fragment, and
 * view reads views from its root. tap clicks a view and then runs the main looper dry, so dialogs,
 * toasts and posted work are in place before the next check. Rows that open sub-pages start
 * PageContainerActivity with a BUNDLE_KEY_PAGE value; openPage checks that intent and starts the
 * page from it. Login state comes from logIn, which saves a fixed account through AccountManager.
 */
package com.galsavik.jioza.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsavik.jioza.R;
import com.galsavik.jioza.TestServer;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.data.DataSource;
import com.galsavik.jioza.data.event.UserInfoEvent;
import com.galsavik.jioza.mvc.model.UserInfo;
import com.galsavik.jioza.ui.activity.MainActivity;
import com.galsavik.jioza.ui.activity.PageContainerActivity;
import com.galsavik.jioza.ui.activity.PageType;
import com.galsavik.jioza.ui.fragment.SettingFragment;
import com.galsavik.jioza.util.PrefUtils;
import com.galsavik.jioza.util.RxBus;
import com.galsavik.jioza.util.SpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import server.SettingRoutes;

import static com.galsavik.jioza.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final TestServer server = new TestServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    private SettingFragment page;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra(MainActivity.EXTRA_PAGE, MainActivity.PAGE_SETTINGS)).setup();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Keeps the last SettingFragment found; if none is attached, page stays null, which
            // the first test reports by assertion.
            if (f instanceof SettingFragment) page = (SettingFragment) f;
        }
    }

    private View view(int id) {
        return page.getView().findViewById(id);
    }

    private void tap(View v) {
        v.performClick();
        // Ensures that anything the click posted has run before the caller looks at dialogs,
        // toasts or visibility.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logIn() {
        UserInfo account = new UserInfo();
        account.uid = "42";
        account.email = "ann@example.com";
        account.user_name = "Ann";
        // The account has uid, e-mail and user name set, and the profile page and the name view
        // later show these.
        AccountManager.saveAccount(null, account);
    }

    /** Taps the row and returns the page it opens, started. */
    private Activity openPage(int row, PageType expected) {
        tap(view(row));
        // The oldest intent MainActivity started must be the one this tap produced.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PageContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(expected.getValue(), intent.getIntExtra("BUNDLE_KEY_PAGE", 0));
        // Starting the container with that intent shows the sub-page chosen by BUNDLE_KEY_PAGE.
        return Robolectric.buildActivity(PageContainerActivity.class, intent).setup().get();
    }

    @Test
    public void pageShowsItsTextsAndTheRowsFollowDownloadModeAndLogin() {
        assertNotNull("settings page in MainActivity", page);
        assertEquals("Play in background", ((TextView) view(R.id.dHWG)).getText().toString());
        assertEquals("Sign out", ((TextView) view(R.id.dhPf)).getText().toString());
        assertEquals("Profile", ((TextView) view(R.id.dCEQ)).getText().toString());
        int[] rows = {R.id.dAbL, R.id.dhPf, R.id.dIvE, R.id.dDag};
        // {download, logged in} -> visibility of profile, sign out, login, quick
        Object[][] cases = {
                {false, true, View.GONE, View.GONE, View.GONE, View.GONE},
                {true, false, View.GONE, View.GONE, View.GONE, View.GONE},
                {true, true, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE}};
        for (Object[] c : cases) {
            // Each case sets both inputs from scratch; PERSONAL_UID is overwritten because the
            // first case logs in while the second expects the logged-out rows.
            PrefUtils.putBoolean(context, "DOWNLOAD_MODE", (Boolean) c[0]);
            PrefUtils.putString(context, "PERSONAL_UID", "");
            if ((Boolean) c[1]) logIn();
            // Calls setLoginStateUI directly so the rows reflect the new preferences and account
            // before they are read.
            page.setLoginStateUI();
            for (int i = 0; i < rows.length; i++) {
                // The message names the case and the row index, e.g. "true/false row 2" for the
                // login row with download on and no account.
                assertEquals(c[0] + "/" + c[1] + " row " + i, c[i + 2], view(rows[i]).getVisibility());
            }
        }
        // After the last case the account is logged in, so deXM holds its user name.
        assertEquals("Ann", ((TextView) view(R.id.deXM)).getText().toString());
    }

    @Test
    public void signOutAsksAndOnlyConfirmLogsOut() {
        PrefUtils.putBoolean(context, "DOWNLOAD_MODE", true);
        logIn();
        page.setLoginStateUI();
        // The first sign-out dialog is answered with cancel, which must leave the account logged
        // in.
        tap(view(R.id.dhPf));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.logout_cancel));
        assertTrue(AccountManager.isLoggedIn());
        tap(view(R.id.dhPf));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirm logs out, closes its dialog and hides the profile and sign-out rows again, even
        // though download mode stays on.
        tap(dialog.findViewById(R.id.logout_confirm));
        assertFalse(AccountManager.isLoggedIn());
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, view(R.id.dhPf).getVisibility());
        assertEquals(View.GONE, view(R.id.dAbL).getVisibility());
    }

    @Test
    public void bothClearCacheRowsAskAndConfirmEmptiesTheCache() throws Exception {
        // A file placed in the app's cache directory shows whether the cache was emptied.
        File cached = new File(context.getCacheDir(), "poster.png");
        assertTrue(cached.createNewFile());
        // dCTf and ddOX are two rows that open the same confirm dialog: cancel on the first keeps
        // the file, and confirm on the second deletes it and shows a toast.
        tap(view(R.id.dCTf));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.clear_cache_cancel));
        assertTrue(cached.exists());
        tap(view(R.id.ddOX));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.clear_cache_confirm));
        assertFalse(cached.exists());
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutAndProfilePagesShowTheAppAndTheAccount() {
        // The about page needs no account; the profile page is opened after logIn so that it can
        // show the saved name and e-mail.
        Activity about = openPage(R.id.dFFl, PageType.ABOUT);
        assertEquals("Jioza", ((TextView) about.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        logIn();
        Activity profile = openPage(R.id.dAbL, PageType.PROFILE);
        assertEquals("Ann", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("ann@example.com", ((TextView) profile.findViewById(R.id.profile_email)).getText().toString());
    }

    @Test
    public void feedbackReachesTheServerAndEmptyTextIsRefused() throws Exception {
        Activity feedback = openPage(R.id.dgkv, PageType.FEEDBACK);
        View send = feedback.findViewById(R.id.feedback_send);
        // Clears earlier toasts so that the wait ends on the toast from this tap.
        ShadowToast.reset();
        tap(send);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please write your feedback first.", ShadowToast.getTextOfLatestToast());
        // SettingRoutes.feedback reports what the server has received; an empty send must not
        // reach it.
        assertTrue(SettingRoutes.feedback(server.get()).isEmpty());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("Needs subtitles");
        tap(send);
        // Waits until the page finishes itself after a successful send; the server then holds
        // exactly the one text.
        waitFor(feedback::isFinishing);
        assertTrue(feedback.isFinishing());
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals("[Needs subtitles]", SettingRoutes.feedback(server.get()).toString());
    }

    @Test
    public void rateOpensTheStorePageAndSwitchesToggle() {
        // The rate row starts a VIEW intent for the app's store page.
        tap(view(R.id.dbDo));
        Intent rate = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galsavik.jioza", rate.getDataString());
        // playBackground is static, so it is first set to a known value; each tap on ddFW flips
        // it.
        DataSource.playBackground = false;
        tap(view(R.id.ddFW));
        assertTrue(DataSource.playBackground);
        tap(view(R.id.ddFW));
        assertFalse(DataSource.playBackground);
        CompoundButton quick = (CompoundButton) view(R.id.dfgV);
        // The quick row is a CompoundButton, and one tap must leave it checked.
        tap(quick);
        assertTrue(quick.isChecked());
    }

    @Test
    public void redDotStaysHiddenWithoutARewardedVideo() {
        // Times are in milliseconds, so now minus 3 * 3600_000 is three hours ago, past the
        // two-hour cooldown of the third case.
        long now = System.currentTimeMillis();
        // {cooldown hours, last reward end}: none recorded, still cooling down, cooled down
        Object[][] cases = {{0F, 0L}, {2F, now}, {2F, now - 3 * 3600_000L}};
        for (Object[] c : cases) {
            SpUtils.put(context, "ADTIME_TIME_NEW4", c[0]);
            SpUtils.put(context, "ADTIME_REWARDED_VIDEOS_END_TIME", c[1]);
            // The dot is forced visible before each pass so that the assertion shows the pause and
            // resume hid it again.
            view(R.id.dddF).setVisibility(View.VISIBLE);
            // Pause and resume run the activity's resume path again, after which the dot must be
            // GONE in all three cases.
            main.pause().resume();
            assertEquals(View.GONE, view(R.id.dddF).getVisibility());
        }
    }

    @Test
    public void userInfoEventHeaderIsKept() throws Exception {
        Bitmap header = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The "islogin" post comes first, then the event carrying the bitmap; idling the main
        // looper lets any work they post run.
        RxBus.getInstance().post("islogin");
        RxBus.getInstance().post(new UserInfoEvent(header));
        shadowOf(Looper.getMainLooper()).idle();
        Field kept = SettingFragment.class.getDeclaredField("chooseHeader");
        kept.setAccessible(true);
        // assertSame requires the very bitmap instance that was posted, not an equal one.
        assertSame(header, kept.get(page));
    }
}
