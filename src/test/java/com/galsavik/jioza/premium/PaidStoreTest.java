/*
 * Drives the paid screens and SubscriptionManager against a FakeStore loaded with six subscription
 * plans, personal and family, each at weekly, monthly and yearly periods. Before each test the
 * store is installed for clients built through the builder and also written into
 * SubscriptionManager's static billingClient field, and the singleton manager's saved products are
 * cleared. Tests open activities, click, and idle the main looper so posted work runs before
 * asserting on texts, toasts, the ad-free flag, acknowledged tokens and the subscription id.
 */
package com.galsavik.jioza.premium;

import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.galsavik.jioza.R;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.data.bean.PlanItem;
import com.galsavik.jioza.ui.activity.MainActivity;
import com.galsavik.jioza.ui.activity.RemoveAdActivity;
import com.galsavik.jioza.ui.activity.SubscriptionActivity;
import com.galsavik.jioza.ui.fragment.AdFreeFragment;
import com.galsavik.jioza.ui.fragment.PremiumPlansFragment;
import com.galsavik.jioza.util.SubscriptionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.galsavik.jioza.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paid path: only these tests make the store answer, through FakeStore. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeStore.ShadowBuilder.class)
public class PaidStoreTest {

    private FakeStore store;
    private final SubscriptionManager manager = SubscriptionManager.getInstance();

    @Before
    public void openStore() throws Exception {
        // Reset before each test so debounce state left by an earlier test's clicks can't affect
        // this test's clicks.
        butterknife.internal.Debounce.reset();
        store = new FakeStore().plan("adfree_week", "$7.00", "P1W", "", "").plan("adfree_month", "$20.00", "P1M", "", "")
                .plan("adfree_year", "$100.00", "P1Y", "", "").plan("family_adfree_week", "$14.00", "P1W", "", "")
                .plan("family_adfree_month", "$40.00", "P1M", "", "").plan("family_adfree_year", "$400.00", "P1Y", "", "");
        FakeStore.current = store;
        // Set directly because a client the singleton manager built in an earlier test would not
        // pass through the shadowed builder again; null is the target since the field is static.
        Field client = SubscriptionManager.class.getDeclaredField("billingClient");
        client.setAccessible(true);
        client.set(null, store);
        // The manager is a singleton, so products saved by a previous test would otherwise remain;
        // subscriptionIdRules relies on this for its empty first result.
        manager.getSubscribedProducts().clear();
    }

    /**
     * Runs the tasks queued on the main looper, so work a screen posts after a click or callback
     * is done before the test asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** setPrice: month and year reference prices from the weekly price (per day x 30, x 365) and the discounts. */
    @Test
    public void premiumPageShowsPricesAndBuyingMakesPaid() throws Exception {
        RemoveAdActivity page = Robolectric.buildActivity(RemoveAdActivity.class).setup().get();
        idle();
        // Weekly $7.00 is $1.00 a day: the month reference is $30.00, and $20.00 against it is 33%
        // off; the year reference is $365.00, and $100.00 against it is 73% off.
        assertEquals("$100.00  / year", text(page, R.id.dCcH));
        assertEquals("$30.00", text(page, R.id.dAgB));
        assertEquals("33% OFF", text(page, R.id.dAgq));
        assertEquals("$365.00", text(page, R.id.dDuo));
        assertEquals("73% OFF", text(page, R.id.dDve));
        assertFalse(AdConfigManager.getInstance().isAdFree());

        // Clicking dCun must start exactly one billing flow; that alone buys nothing, so buy then
        // completes the adfree_year purchase through the saved listener.
        page.findViewById(R.id.dCun).performClick();
        assertEquals(1, store.launches);
        store.buy("adfree_year", "t-year");
        idle();
        // After the looper runs, the app has acknowledged the new token, turned ads off and made
        // that token the subscription id.
        assertEquals(Arrays.asList("t-year"), store.acknowledged);
        assertTrue(AdConfigManager.getInstance().isAdFree());
        assertEquals("t-year", manager.getSubscriptionId());
    }

    @Test
    public void restoreFindsOwnedPlans() throws Exception {
        // Seeded before the activity starts, so the owned plan is already there when the screen
        // queries purchases.
        store.owned.add(FakeStore.purchase("adfree_year", "t1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_ad_free).performClick();
        idle();
        assertEquals("33% OFF", text(main, R.id.dAgq));
        // Restoring through defQ finds the owned adfree_year, gives the Subscribed toast and shows
        // dElL.
        main.findViewById(R.id.defQ).performClick();
        idle();
        assertEquals("Subscribed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.dElL).getVisibility());
        assertTrue(AdConfigManager.getInstance().isAdFree());

        // Swaps in a family month plan and clears the ad-free flag, so the second restore has to
        // set it again.
        store.owned.set(0, FakeStore.purchase("family_adfree_month", "t2"));
        AdConfigManager.getInstance().setAdFree(false);
        SubscriptionActivity family = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        idle();
        // Family week $14.00 is $2.00 a day, so the month reference is $60.00, and $40.00 against
        // it is 33% off.
        assertEquals("$60.00", text(family, R.id.dAgB));
        assertEquals("33% OFF", text(family, R.id.dAgq));
        // Cleared so the toast checked next comes from this click and not from the first restore.
        ShadowToast.reset();
        family.findViewById(R.id.defQ).performClick();
        idle();
        assertEquals("Subscribed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, family.findViewById(R.id.dIMs).getVisibility());
        assertTrue(AdConfigManager.getInstance().isAdFree());
    }

    @Test
    public void checkSubscribedAndQueryProducts() throws Exception {
        // One plan is left, with a $1.99 introductory price for a P3D period.
        store.plans.clear();
        store.plan("adfree_year", "$100.00", "P1Y", "$1.99", "P3D");
        List<Boolean> results = new ArrayList<>();
        // The callback gets true while nothing is owned and false once adfree_year is owned; idle
        // lets each answer arrive before the next step.
        manager.checkSubscribed(results::add);
        idle();
        store.owned.add(FakeStore.purchase("adfree_year", "t1"));
        manager.checkSubscribed(results::add);
        idle();
        assertEquals(Arrays.asList(true, false), results);

        List<String> products = new ArrayList<>();
        // Only adfree_year is in the store, so only its product id comes back.
        manager.queryProducts(list -> {
            for (PlanItem item : list) products.add(item.getProductId());
        });
        idle();
        assertEquals(Arrays.asList("adfree_year"), products);
    }

    /** Yearly first, then monthly, weekly and the family week, month and year plans; a single plan is itself. */
    @Test
    public void subscriptionIdRules() throws Exception {
        // Empty because openStore cleared the saved products.
        assertEquals("", manager.getSubscriptionId());
        String[][] cases = {
                {"family_adfree_year", "family_adfree_year"},
                {"adfree_week adfree_month family_adfree_year", "adfree_month"},
                {"adfree_week family_adfree_week adfree_year", "adfree_year"},
                {"family_adfree_month adfree_week", "adfree_week"},
                {"family_adfree_year family_adfree_month family_adfree_week", "family_adfree_week"},
                {"family_adfree_year family_adfree_month", "family_adfree_month"},
        };
        for (String[] c : cases) {
            List<Purchase> owned = new ArrayList<>();
            // Each purchase's token is "token-" plus its SKU, so the expected id names the plan
            // that must win; e.g. week, month and family year gives token-adfree_month, because
            // monthly outranks weekly and personal plans outrank family ones.
            for (String sku : c[0].split(" ")) owned.add(FakeStore.purchase(sku, "token-" + sku));
            manager.saveSubscribed(owned);
            // The case's SKU list serves as the failure message.
            assertEquals(c[0], "token-" + c[1], manager.getSubscriptionId());
        }
    }

    /** getUnit and getUnit2 of the three plan screens read a billing period such as "P3D". */
    @Test
    public void periodUnits() throws Exception {
        // Each of the three screens has its own private getUnit and getUnit2, reached by
        // reflection; getUnit gives count and unit, plural above one, while getUnit2 drops the
        // count, e.g. P6M gives "6 months" and " / month".
        for (Object screen : new Object[]{new PremiumPlansFragment(), new AdFreeFragment(), new SubscriptionActivity()}) {
            Method unit = screen.getClass().getDeclaredMethod("getUnit", String.class);
            Method unit2 = screen.getClass().getDeclaredMethod("getUnit2", String.class);
            unit.setAccessible(true);
            unit2.setAccessible(true);
            String[][] cases = {{"P3D", "3 days", " / day"}, {"P1W", "1 week", " / week"}, {"P1M", "1 month", " / month"},
                    {"P6M", "6 months", " / month"}, {"P1Y", "1 year", " / year"}};
            for (String[] c : cases) {
                assertEquals(c[1], unit.invoke(screen, c[0]));
                assertEquals(c[2], unit2.invoke(screen, c[0]));
            }
        }
    }
}
