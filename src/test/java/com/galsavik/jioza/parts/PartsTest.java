/*
 * Checks small UI parts and helpers under Robolectric without a server: tag chips in a FlowLayout,
 * the MoreOptionsDialog sheet in its two layout modes, the Firebase messaging service's logging,
 * and the list and supplier helpers. The tests share a plain activity and the list told, which
 * every listener appends to, so the order of callbacks is asserted as one list. Settings that
 * change what the sheet shows are written through SpUtils and AdConfigManager before each sheet is
 * built.
 */
package com.galsavik.jioza.parts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.data.bean.TagsResponse;
import com.galsavik.jioza.downservice.movieservice.CacheManager;
import com.galsavik.jioza.service.MyFirebaseMessagingService;
import com.galsavik.jioza.ui.adapter.TagFlowAdapter;
import com.galsavik.jioza.ui.dialogs.MoreOptionsDialog;
import com.galsavik.jioza.util.ListUtils;
import com.galsavik.jioza.util.ScreenUtils;
import com.galsavik.jioza.util.SpUtils;
import com.galsavik.jioza.view.flowlayout.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SupplierAdapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so every test gets its own activity and an empty
     * told list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Listeners append the name of each callback here, in the order the callbacks arrive.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void resetClicks() {
        // The tests click several views in quick succession, so Debounce is reset before each one.
        butterknife.internal.Debounce.reset();
    }

    @Test
    public void tagChipsTakeTwoLayoutsAndReportTheirText() {
        List<TagsResponse.DataBean> tags = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            TagsResponse.DataBean tag = new TagsResponse.DataBean();
            tag.word = "tag" + i;
            tags.add(tag);
        }
        TagFlowAdapter adapter = new TagFlowAdapter(tags, activity);
        adapter.setOnTagClickListener(told::add);
        FlowLayout flow = new FlowLayout(activity);
        flow.setAdapter(adapter);
        assertEquals(5, flow.getChildCount());
        for (int i = 0; i < 5; i++) {
            TextView chip = (TextView) flow.getChildAt(i);
            assertEquals("tag" + i, chip.getText().toString());
            // The first three chips (indices 0 to 2) get the jz_accent background and the last two
            // get jz_card.
            assertEquals(activity.getColor(i < 3 ? R.color.jz_accent : R.color.jz_card),
                    ((ColorDrawable) chip.getBackground()).getColor());
        }
        flow.getChildAt(4).performClick();
        // A chip click reports that chip's text to the listener.
        assertEquals(Arrays.asList("tag4"), told);
    }

    private MoreOptionsDialog sheet(int layoutMode, String movieId) {
        MoreOptionsDialog dialog = new MoreOptionsDialog(activity, new MoreOptionsDialog.MoreOptionsListener() {
            public void onDownloadClick() { told.add("download"); }
            public void onDownloadAndPlayClick() { told.add("downloadAndPlay"); }
            public void onRemoveAdsClick() { told.add("removeAds"); }
            public void onFavoriteClick() { told.add("favorite"); }
            public void onCancel() { told.add("cancel"); }
        }, layoutMode, 0, movieId, true);
        // Idling the main looper after show() runs work posted during showing before the sheet is
        // inspected.
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static List<Integer> badges(MoreOptionsDialog d) {
        return Arrays.asList(d.findViewById(R.id.dfBX).getVisibility(), d.findViewById(R.id.dhdc).getVisibility(),
                d.findViewById(R.id.dGzk).getVisibility());
    }

    @Test
    public void optionsSheetBadgesFollowPaidStateAndFreeCounts() {
        // With no stored counts and ads on, all three of dfBX, dhdc and dGzk are shown.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE), badges(sheet(1, "m1")));
        // Storing DOW_EXPERIENCES_NUM as 2 hides dfBX, and CAST_EXPERIENCES_NUM as 0 then hides
        // dhdc as well.
        SpUtils.put(context, "DOW_EXPERIENCES_NUM", 2);
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.VISIBLE), badges(sheet(1, "m1")));
        SpUtils.put(context, "CAST_EXPERIENCES_NUM", 0);
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), badges(sheet(1, "m1")));
        AdConfigManager.getInstance().setAdFree(true);
        // Once ad-free, the first two are shown again and dGzk is hidden.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE), badges(sheet(1, "m1")));
        // AdConfigManager is a shared instance, so the flag is set back for later tests.
        AdConfigManager.getInstance().setAdFree(false);
    }

    @Test
    public void optionsSheetTellsTheChoiceThenCancelAndShowsFavouriteAndItsPlace() {
        CacheManager.getInstance().setFavorite("m1", true);
        MoreOptionsDialog dialog = sheet(1, "m1");
        // Marking m1 as favourite in CacheManager selects dcWZ and changes the label to "Remove
        // from favorites".
        assertTrue(dialog.findViewById(R.id.dcWZ).isSelected());
        assertEquals("Remove from favorites", ((TextView) dialog.findViewById(R.id.dHku)).getText().toString());
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Mode 1 fills the screen width at the bottom.
        assertEquals(ScreenUtils.getScreenWidth(activity), lp.width);
        assertEquals(Gravity.BOTTOM, lp.gravity);
        dialog.findViewById(R.id.diOY).performClick();
        assertFalse(dialog.isShowing());
        // A choice closes the sheet and reports the choice followed by cancel.
        assertEquals(Arrays.asList("download", "cancel"), told);

        told.clear();
        dialog = sheet(2, "m2");
        assertFalse(dialog.findViewById(R.id.dcWZ).isSelected());
        lp = dialog.getWindow().getAttributes();
        // Mode 2 takes a third of the screen width on the right, e.g. 360 on a screen 1080 wide.
        assertEquals(ScreenUtils.getScreenWidth(activity) / 3, lp.width);
        assertEquals(Gravity.RIGHT, lp.gravity);
        for (int id : new int[]{R.id.dCNt, R.id.dGzk, R.id.deTc}) {
            sheet(2, "m2").findViewById(id).performClick();
        }
        dialog.cancel();
        // Each of the three fresh sheets reports its choice and then cancel; the final cancel
        // comes from closing the first mode 2 sheet.
        assertEquals(Arrays.asList("downloadAndPlay", "cancel", "removeAds", "cancel", "favorite", "cancel", "cancel"), told);
    }

    @Test
    public void pushServiceIsDeclaredAndLogsTokensSentMessagesAndDeletions() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // The MESSAGING_EVENT intent resolves through the manifest to this service.
        assertEquals(MyFirebaseMessagingService.class.getName(),
                context.getPackageManager().resolveService(event, 0).serviceInfo.name);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-1"));
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "send_event").putExtra("google.message_id", "msg-7"));
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "deleted_messages"));
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebase")) {
            logged.add(item.msg);
        }
        // All three events are logged with the same prefix: the new token, then the sent message's
        // id, then nothing for the deletion.
        assertEquals(Arrays.asList("Refreshed token: tok-1", "Refreshed token: msg-7", "Refreshed token: "), logged);
    }

    @Test
    public void helpersWrapSuppliersAndWorkOnLists() {
        assertEquals("v", SupplierAdapter.wrap(() -> "v").get());
        // Wrapping null yields null, not a supplier.
        assertNull(SupplierAdapter.wrap(null));

        List<String> letters = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
        assertEquals(2, ListUtils.indexOf(letters, "c"));
        assertEquals(-1, ListUtils.indexOf(letters, "z"));
        // Rotating by 1 moves the last item to the front.
        assertEquals(Arrays.asList("d", "a", "b", "c"), ListUtils.rotate(letters, 1));
        // Both ends are included: 1 to 5 in steps of 2 gives 1, 3, 5.
        assertEquals(Arrays.asList(1, 3, 5), ListUtils.rangeWithStep(1, 5, 2));
        assertArrayEquals(new String[]{"a", "b", "c", "d"}, ListUtils.toStringArray(letters));
        // An empty list gives null rather than an empty array, and a null list has size 0.
        assertNull(ListUtils.toStringArray(new ArrayList<>()));
        assertEquals(0, ListUtils.sizeOf(null));
        assertEquals("ababab", ListUtils.repeat("ab", 3));
        List<String> copy = ListUtils.copyList(letters);
        copy.add("e");
        // Adding to the copy leaves the original at four items, so the two lists are separate.
        assertEquals(4, letters.size());
    }
}
