/*
 * Exercises the premium, ad-free, family and prompt screens with the real billing library and no
 * fake store, so purchase and restore attempts end in the no_login_google_text toast and the app
 * stays unpaid. A TestServer rule backs the account, invite and subscription calls: signUp
 * registers through RemoteApi and waits for the uid, and login stores that uid as the current
 * account. tap clicks and drains the main looper, while steps that depend on a server answer wait
 * with await. The last test checks how syncSubscription's verdict sets or clears the ad-free flag
 * and account fields, or logs out.
 */
package com.galsavik.jioza.premium;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.TestServer;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.core.ad.manager.RewardAdManager;
import com.galsavik.jioza.data.bean.LoginResponse;
import com.galsavik.jioza.mvc.activity.LoginMainActivity;
import com.galsavik.jioza.mvc.model.UserInfo;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.ui.activity.FamilyPlanActivity;
import com.galsavik.jioza.ui.activity.MainActivity;
import com.galsavik.jioza.ui.activity.RemoveAdActivity;
import com.galsavik.jioza.ui.activity.SubscriptionActivity;
import com.galsavik.jioza.ui.dialogs.PremiumPromptDialog;
import com.galsavik.jioza.util.SubscriptionManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import server.FamilyFixtures;

import static com.galsavik.jioza.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The premium screens with the real billing library, which has no store here: the app stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreensTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Read once from the app's resources; tests compare the latest toast with it.
     */
    private final String noStore = RuntimeEnvironment.getApplication().getString(R.string.no_login_google_text);

    private static void tap(Activity activity, int id) {
        // Idling after the click runs whatever the click posted to the main thread before the
        // caller asserts.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login(String uid) {
        // Saves an account with only uid set, which the later sync and logged-in checks use.
        UserInfo info = new UserInfo();
        info.uid = uid;
        AccountManager.saveAccount(null, info);
    }

    private static String signUp(String email) throws InterruptedException {
        // A one-element array because the anonymous callback can only capture effectively final
        // locals; it stays null until the server answers.
        String[] uid = new String[1];
        RemoteApi.loginOrSignUp(1, email, "secret1", 0, "", new ApiCallback() {
            @Override
            public void onSuccess(int code, String body) {
                uid[0] = JsonUtils.fromJson(body, LoginResponse.class).data.uid;
            }
        });
        // Blocks until the answer has set the uid, so the caller gets a uid that exists on the
        // server.
        await(() -> uid[0] != null);
        return uid[0];
    }

    @Test
    public void premiumPageStaysUnpaidAndCloses() {
        // mSource 3 goes into the page's intent, and the same intent is reused below with
        // isMainOpen added.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemoveAdActivity.class).putExtra("mSource", 3);
        RemoveAdActivity page = Robolectric.buildActivity(RemoveAdActivity.class, intent).setup().get();
        // With no store, dCun shows the no-store toast and leaves ads on; davL then closes the
        // page.
        tap(page, R.id.dCun);
        assertEquals(noStore, ShadowToast.getTextOfLatestToast());
        assertFalse(AdConfigManager.getInstance().isAdFree());
        tap(page, R.id.davL);
        assertTrue(page.isFinishing());

        // Opened with isMainOpen, davL is hidden and dcTp shown, and dGsA closes the page.
        RemoveAdActivity opened = Robolectric.buildActivity(RemoveAdActivity.class, intent.putExtra("isMainOpen", true)).setup().get();
        assertEquals(View.GONE, opened.findViewById(R.id.davL).getVisibility());
        assertEquals(View.VISIBLE, opened.findViewById(R.id.dcTp).getVisibility());
        tap(opened, R.id.dGsA);
        assertTrue(opened.isFinishing());
    }

    @Test
    public void adFreePageShowsInvitesSharesAndRestores() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.tab_ad_free);
        TextView invite = main.findViewById(R.id.dItq);
        // await polls until a dialog exists that holds invite_share_send, since it may not be
        // there right after the tap.
        tap(main, R.id.dIaq);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.invite_share_send) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.invite_share_send).performClick();
        // The started intent wraps the share intent under EXTRA_INTENT, and the shared text sits
        // in that inner intent.
        Intent sent = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Watch movies") && text.contains(server.url() + "/invite?from="));

        // Everything from the first "http" to the end of the text is taken as the invite link.
        String link = text.substring(text.indexOf("http"));
        SmartRefreshLayout refresh = main.findViewById(R.id.daPF);
        // Each open is a real GET on the invite link; after one, a refresh shows (1/3) and dAIY.
        open(link);
        refresh.autoRefresh();
        await(() -> "(1/3)".equals(invite.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.dAIY).getVisibility());
        // Two more opens make three; after a refresh didG appears and the invite count is hidden.
        open(link);
        open(link);
        refresh.autoRefresh();
        await(() -> main.findViewById(R.id.didG).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, invite.getVisibility());

        // dHVd must not show a reward ad, defQ's restore ends in the no-store toast, and digM
        // opens SubscriptionActivity.
        tap(main, R.id.dHVd);
        assertFalse(RewardAdManager.getInstance().isAdShown());
        tap(main, R.id.defQ);
        assertEquals(noStore, ShadowToast.getTextOfLatestToast());
        tap(main, R.id.digM);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void open(String link) throws Exception {
        // Fails the test unless the server answers 200.
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    public void familyPageAsksToLogInThenUsesTheStore() throws Exception {
        SubscriptionActivity page = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // Logged out, dCun shows a popup instead of the store, and the popup's dERd starts
        // LoginMainActivity with source "6".
        tap(page, R.id.dCun);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.dERd).performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("6", login.getStringExtra("source"));

        // After signing up and logging in, dCun reaches the store and gets the no-store toast.
        login(signUp("fam@example.com"));
        tap(page, R.id.dCun);
        assertEquals(noStore, ShadowToast.getTextOfLatestToast());
        // Reset so the next check shows that defQ produced its own toast.
        ShadowToast.reset();
        tap(page, R.id.defQ);
        assertEquals(noStore, ShadowToast.getTextOfLatestToast());
        // dDsP opens FamilyPlanActivity.
        tap(page, R.id.dDsP);
        assertEquals(FamilyPlanActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promptOpensPremiumPageOrCancels() {
        Activity host = Robolectric.buildActivity(RemoveAdActivity.class).setup().get();
        PremiumPromptDialog prompt = new PremiumPromptDialog(host);
        prompt.show();
        // dGUZ starts RemoveAdActivity with mSource 18 and leaves the dialog open; dFzA later
        // dismisses it.
        prompt.findViewById(R.id.dGUZ).performClick();
        Intent premium = shadowOf(host).getNextStartedActivity();
        assertEquals(RemoveAdActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals(18, premium.getIntExtra("mSource", 0));
        assertTrue(prompt.isShowing());
        // Runs what the first click posted before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        prompt.findViewById(R.id.dFzA).performClick();
        assertFalse(prompt.isShowing());
    }

    /** The server's verdict: unpaid clears the paid state, paid sets it with the account's fields, logout logs out. */
    @Test
    public void verdictSetsPaidStateOrLogsOut() throws Exception {
        // A one-element array the anonymous callback can set; onFail does nothing, so a failed
        // sync never sets it.
        boolean[] done = new boolean[1];
        SubscriptionManager.SyncCallback callback = new SubscriptionManager.SyncCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFail() {
            }
        };
        login(signUp("unpaid@example.com"));
        // Ads are turned off beforehand so the unpaid verdict has something to clear.
        AdConfigManager.getInstance().setAdFree(true);
        SubscriptionManager.getInstance().syncSubscriptionWithCallback(callback);
        await(() -> done[0]);
        assertFalse(AdConfigManager.getInstance().isAdFree());

        // A master account is created in the server's data, then member signs up and is added to
        // its family; await holds until the server lists the member's master as "2".
        String master = FamilyFixtures.account(server.get(), "boss@example.com", "1", 1);
        String member = signUp("member@example.com");
        RemoteApi.addFamilyMember(master, "member@example.com", null);
        await(() -> "2".equals(FamilyFixtures.master(server.get(), "member@example.com")));
        login(member);
        // Cleared so this await waits for the second sync, not the first.
        done[0] = false;
        SubscriptionManager.getInstance().syncSubscriptionWithCallback(callback);
        await(() -> done[0]);
        assertTrue(AdConfigManager.getInstance().isAdFree());
        // The paid verdict copies the account's val and master into the current account.
        assertEquals(1, AccountManager.getCurrentAccount().val);
        assertEquals("2", AccountManager.getCurrentAccount().master);

        // A uid the server does not know; plain syncSubscription must log the account out.
        login("no-such-uid");
        SubscriptionManager.getInstance().syncSubscription();
        await(() -> !AccountManager.isLoggedIn());
    }
}
