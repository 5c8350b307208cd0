/*
 * Checks the family plan screens against the local TestServer. Each test creates accounts on the
 * server with FamilyFixtures, stores the signed-in one on the device through AccountManager, then
 * builds FamilyPlanActivity with Robolectric and waits for it to settle. The helpers open the
 * page, read the action button's label, count the member rows and submit an email on
 * AddFamilyMemberActivity. The tests cover a paid master adding and removing members within a
 * family size of one, a member leaving, users with no plan or no login, and an unreachable server.
 * After UI steps the tests read the server's record again with FamilyFixtures.master, so both the
 * screen and the server side are checked.
 */
package com.galsavik.jioza.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.TestServer;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.mvc.activity.LoginMainActivity;
import com.galsavik.jioza.mvc.model.UserInfo;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.ui.activity.AddFamilyMemberActivity;
import com.galsavik.jioza.ui.activity.FamilyPlanActivity;
import com.galsavik.jioza.ui.activity.SubscriptionActivity;
import com.galsavik.jioza.util.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import server.FamilyFixtures;

import static com.galsavik.jioza.TestServer.await;
import static com.galsavik.jioza.TestServer.layOut;
import static com.galsavik.jioza.TestServer.text;
import static com.galsavik.jioza.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyPlanTest {

    /**
     * Application context from Robolectric; it is used only to clear a stored preference in the
     * no-plan test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit runs this rule around every test; tests that need other data restart it with another
     * file, and one stops it to simulate an unreachable server.
     */
    @Rule
    public final TestServer server = new TestServer();

    /** Logs the account in on the device, as the server has it. */
    private void login(String email, String master, int val) {
        UserInfo info = new UserInfo();
        // The uid comes from the server's record, so the device account and the server account are
        // the same user.
        info.uid = FamilyFixtures.account(server.get(), email, master, val);
        info.email = email;
        info.master = master;
        info.val = val;
        // Stores this account as the current one; the member test later reads it back with
        // AccountManager.getCurrentAccount.
        AccountManager.saveAccount(null, info);
    }

    private static FamilyPlanActivity open() throws InterruptedException {
        // setup() takes the activity through create, start and resume, which starts its load.
        FamilyPlanActivity page = Robolectric.buildActivity(FamilyPlanActivity.class).setup().get();
        // The method returns only once demY is GONE, so callers see the page after its load has
        // ended.
        waitFor(() -> page.findViewById(R.id.demY).getVisibility() == View.GONE);
        return page;
    }

    private static String action(Activity page) {
        // The label of dFws carries a count of free places, e.g. with a family size of 1 and only
        // the master listed it reads "Add a member(1)", and after one member joins "(0)".
        return text(page, R.id.dFws);
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private static RecyclerView rows(Activity page) {
        // RecyclerView creates child views only during layout, so the list is laid out before its
        // children are counted or read.
        return layOut(page.findViewById(R.id.deob), 2000);
    }

    private static void send(AddFamilyMemberActivity add, String email, BooleanSupplier done) throws Exception {
        ((EditText) add.findViewById(R.id.add_member_email)).setText(email);
        add.findViewById(R.id.add_member_send).performClick();
        // The send answer arrives asynchronously, so the caller passes the condition that marks
        // its end, such as a toast or the page finishing.
        waitFor(done);
    }

    @Test
    public void paidMasterAddsAndRemovesMembersWithinTheFamilySize() throws Exception {
        // Builds a copy of the default server data with the family size cut from 5 to 1.
        File data = File.createTempFile("family", ".json");
        data.deleteOnExit();
        String json = new String(Files.readAllBytes(Paths.get(ApiServer.DEFAULT_DATA)), StandardCharsets.UTF_8);
        // String.replace is literal: the default data must contain exactly this text, or the size
        // stays 5 and the "full family" steps below no longer hold.
        Files.write(data.toPath(), json.replace("\"family\": {\"size\": 5}", "\"family\": {\"size\": 1}")
                .getBytes(StandardCharsets.UTF_8));
        server.restart(data.getPath());
        // bo and cy exist on the server with master "0" and val 0, so they can be invited but are
        // not yet in a family.
        FamilyFixtures.account(server.get(), "bo@example.com", "0", 0);
        FamilyFixtures.account(server.get(), "cy@example.com", "0", 0);
        login("ann@example.com", "1", 1);
        FamilyPlanActivity page = open();
        assertTrue(shown(page.findViewById(R.id.dfHQ)));
        // Only one row, the master's own, before anyone is added.
        assertEquals(1, rows(page).getChildCount());
        assertEquals("Add a member(1)", action(page));

        page.findViewById(R.id.dFws).performClick();
        // Robolectric records the start instead of launching it, so the test builds the add page
        // itself from the recorded intent.
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(AddFamilyMemberActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1011, next.requestCode);
        AddFamilyMemberActivity add = Robolectric.buildActivity(AddFamilyMemberActivity.class, next.intent).setup().get();
        // An email with no account gives a toast and keeps the add page open for another try.
        send(add, "nobody@example.com", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account uses this email", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // A known email makes the page finish with RESULT_OK, and the server now records bo with
        // master "2".
        send(add, "bo@example.com", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("2", FamilyFixtures.master(server.get(), "bo@example.com"));

        // Delivering the result makes the family page reload; its label drops to "(0)" once the
        // new list arrives.
        shadowOf(page).receiveResult(next.intent, Activity.RESULT_OK, null);
        waitFor(() -> action(page).endsWith("(0)"));
        assertEquals(2, rows(page).getChildCount());
        // With no free places the add button is disabled.
        assertFalse(page.findViewById(R.id.dFws).isEnabled());
        AddFamilyMemberActivity again = Robolectric.buildActivity(AddFamilyMemberActivity.class).setup().get();
        // The server refuses cy because the family is full, and refuses bo because it is already a
        // member.
        send(again, "cy@example.com", () -> "The family is full".equals(ShadowToast.getTextOfLatestToast()));
        send(again, "bo@example.com", () -> ShadowToast.getTextOfLatestToast().contains("already"));
        assertEquals("0", FamilyFixtures.master(server.get(), "cy@example.com"));

        // Row 0 is the master and row 1 is bo; only row 1 offers the remove control.
        View memberRow = rows(page).getChildAt(1);
        assertEquals("bo@example.com", ((TextView) memberRow.findViewById(R.id.family_member_mail)).getText().toString());
        assertTrue(shown(memberRow.findViewById(R.id.family_member_remove)));
        assertFalse(shown(rows(page).getChildAt(0).findViewById(R.id.family_member_remove)));
        memberRow.findViewById(R.id.family_member_remove).performClick();
        // The toast and the label change to "(1)" appear right after the click, before the server
        // has applied the removal, so the server state is waited for separately.
        assertEquals("The member has been removed", ShadowToast.getTextOfLatestToast());
        assertEquals("Add a member(1)", action(page));
        waitFor(() -> "0".equals(FamilyFixtures.master(server.get(), "bo@example.com")));
        assertEquals("0", FamilyFixtures.master(server.get(), "bo@example.com"));
    }

    @Test
    public void memberSeesTheFamilyAndQuitsWithItsOwnEmail() throws Exception {
        String master = FamilyFixtures.account(server.get(), "ann@example.com", "1", 1);
        login("bo@example.com", "0", 0);
        // bo joins through RemoteApi directly rather than through the add page, and the test waits
        // for the server to record master "2".
        RemoteApi.addFamilyMember(master, "bo@example.com", null);
        waitFor(() -> "2".equals(FamilyFixtures.master(server.get(), "bo@example.com")));
        // The controller is kept so that the page can be paused, stopped and destroyed later.
        ActivityController<FamilyPlanActivity> opened = Robolectric.buildActivity(FamilyPlanActivity.class).setup();
        FamilyPlanActivity page = opened.get();
        // Unlike open(), this waits for demY to be anything but VISIBLE.
        waitFor(() -> !shown(page.findViewById(R.id.demY)));
        assertTrue(shown(page.findViewById(R.id.dfHQ)));
        assertEquals(2, rows(page).getChildCount());
        // A member sees no remove control on row 1, and the action is to leave rather than to add.
        assertFalse(shown(rows(page).getChildAt(1).findViewById(R.id.family_member_remove)));
        assertEquals("Leave the family plan", action(page));

        page.findViewById(R.id.dFws).performClick();
        // The toast and finishing happen at once on click, without waiting for the server.
        assertEquals("You have left the family plan", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // the answer comes after the page is gone, and the account is synced all the same
        opened.pause().stop().destroy();
        // Reads the device's stored account, which only changes when the server answer is handled;
        // the next line checks the server's copy.
        await(() -> "0".equals(AccountManager.getCurrentAccount().master));
        assertEquals("0", FamilyFixtures.master(server.get(), "bo@example.com"));
    }

    @Test
    public void withoutAPlanThePageLeadsToThePlans() throws Exception {
        login("cy@example.com", "0", 0);
        FamilyPlanActivity page = open();
        // Without a plan, ddXd is shown instead of dfHQ, and dFkj leads to SubscriptionActivity
        // with mSource 19.
        assertTrue(shown(page.findViewById(R.id.ddXd)));
        assertFalse(shown(page.findViewById(R.id.dfHQ)));
        page.findViewById(R.id.dFkj).performClick();
        Intent plans = shadowOf(page).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals(19, plans.getIntExtra("mSource", 0));

        // dee has master "1" but val 0: the family view is shown, but its action offers to buy a
        // plan and leads to the same screen with the same source.
        login("dee@example.com", "1", 0);
        FamilyPlanActivity unpaid = open();
        assertTrue(shown(unpaid.findViewById(R.id.dfHQ)));
        assertEquals("Buy a family plan", action(unpaid));
        unpaid.findViewById(R.id.dFws).performClick();
        assertEquals(19, shadowOf(unpaid).getNextStartedActivity().getIntExtra("mSource", 0));

        // With the stored PERSONAL_UID cleared, the static startActivity opens LoginMainActivity
        // with source "6" instead of the family page.
        PrefUtils.putString(context, "PERSONAL_UID", "");
        FamilyPlanActivity.startActivity(unpaid);
        Intent login = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("6", login.getStringExtra("source"));
    }

    @Test
    public void anUnreachableServerEndsOnTheNoPlanPanel() throws Exception {
        login("ann@example.com", "1", 1);
        // The server is stopped before any page asks for the family.
        server.stop();
        // a page closed before the answer comes shows nothing
        Robolectric.buildActivity(FamilyPlanActivity.class).create().destroy();
        // The test waits for a log entry under the tag "TAG" before opening the second page.
        await(() -> !ShadowLog.getLogsForTag("TAG").isEmpty());
        // open() still returns, since a failed load also sets demY to GONE, and the page falls
        // back to the no-plan view ddXd.
        FamilyPlanActivity page = open();
        assertFalse(shown(page.findViewById(R.id.demY)));
        assertTrue(shown(page.findViewById(R.id.ddXd)));
        assertFalse(shown(page.findViewById(R.id.dfHQ)));
    }
}
