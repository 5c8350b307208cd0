/*
 * Exercises AccountManager's stored account state through its public calls and reads back the
 * preferences it writes, with a fresh server for each test from AccountTestBase. user and reply
 * build UserInfo and LoginResponse objects from short JSON strings, and stored reads a preference
 * with "" as the default. saveRemoveAndLoginState is one chain in which each step depends on the
 * accounts saved before it, so its order matters. The other two tests cover forced logout and the
 * per-playlist cache flags.
 */
package com.galsavik.jioza.account;

import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.base.App;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.data.bean.LoginResponse;
import com.galsavik.jioza.mvc.model.UserInfo;
import com.galsavik.jioza.util.PrefUtils;

import org.junit.Test;

import static com.galsavik.jioza.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountManagerTest extends AccountTestBase {

    /**
     * The JSON uses bare keys and single quotes, and values are inserted without escaping, so
     * callers pass plain text only.
     */
    private static UserInfo user(String uid, String email) {
        return JsonUtils.fromJson("{uid:'" + uid + "',email:'" + email + "'}", UserInfo.class);
    }

    /**
     * fid is "f" plus the uid, so reply("7", "1", 1) gives fid "f7", which is checked below.
     */
    private static LoginResponse reply(String uid, String master, int val) {
        return JsonUtils.fromJson("{data:{uid:'" + uid + "',master:'" + master + "',val:" + val + ",fid:'f" + uid + "'}}",
                LoginResponse.class);
    }

    private static String stored(String key) {
        return PrefUtils.getString(App.getContext(), key, "");
    }

    @Test
    public void saveRemoveAndLoginState() {
        // Robolectric gives each test a new application with empty preferences, so no one is
        // logged in yet.
        assertFalse(AccountManager.isLoggedIn());
        // the login reply's uid and plan fields win over the user info's
        AccountManager.saveAccount(reply("7", "1", 1), user("x", "ann@example.com"));
        assertEquals("7", AccountManager.getCurrentUid());
        assertEquals("f7", AccountManager.getCurrentAccount().fid);
        // A reply with master "1" and val 1 makes the saved account both master and active.
        assertTrue(AccountManager.isMasterAccount() && AccountManager.isActiveAccount());
        // without a reply the user info is stored as it is, next to the other account
        AccountManager.saveAccount(null, user("8", "bob@example.com"));
        assertEquals("bob@example.com", AccountManager.getCurrentAccount().email);
        // The first account stays in All_PERSONAL_DATA after the second one becomes current.
        assertTrue(stored("All_PERSONAL_DATA").contains("ann@example.com"));
        // a reply without a uid changes nothing
        AccountManager.saveAccount(reply("", "2", 0), user("9", "cy@example.com"));
        // The uid is still "8" from the save before, so an empty reply uid left both the current
        // account and the stored list as they were.
        assertEquals("8", AccountManager.getCurrentUid());

        AccountManager.removeAccount("8");
        assertFalse(AccountManager.isLoggedIn());
        // Removing the current account logs out and drops its profile. Account "7" remains stored,
        // as the last lines show.
        assertFalse(stored("All_PERSONAL_DATA").contains("bob@example.com"));
        // a current uid whose profile is gone is not a login
        PrefUtils.putString(App.getContext(), "PERSONAL_UID", "8");
        assertFalse(AccountManager.isLoggedIn());
        PrefUtils.putString(App.getContext(), "PERSONAL_UID", "7");
        assertTrue(AccountManager.isLoggedIn());
    }

    @Test
    public void forcedLogoutOnOneClearsAtOnceAndTellsTheServer() throws Exception {
        // The account must exist on the server so that the server-side logout can be checked at
        // the end.
        String uid = signUp("ann@example.com", "secret1");
        AccountManager.saveAccount(null, user(uid, "ann@example.com"));
        PrefUtils.putString(App.getContext(), "PERSONAL_FavPlid", "p1");
        // The flag "0" leaves the login in place. The flag "1" logs out and clears per-account
        // keys such as PERSONAL_FavPlid at once.
        AccountManager.handleForceLogout("0");
        assertTrue(AccountManager.isLoggedIn());

        AccountManager.handleForceLogout("1");
        assertFalse(AccountManager.isLoggedIn());
        assertEquals("", stored("PERSONAL_FavPlid"));
        // The server hears of the logout asynchronously, so the check polls instead of asserting
        // at once.
        await(() -> !loggedInOnServer("ann@example.com"));
    }

    @Test
    public void cacheFlags() {
        // Song flags are stored under "uid - playlist" strings, for example "7 - p1". A flag set
        // with an empty uid reads back false.
        AccountManager.setSongCached("7", "p1", true);
        AccountManager.setSongCached("", "p2", true);
        assertTrue(AccountManager.isSongCached("7", "p1"));
        assertFalse(AccountManager.isSongCached("8", "p1"));
        assertFalse(AccountManager.isSongCached("", "p2"));
        assertTrue(stored("User_CreatePlaylistId_SongInfo_IsCache").contains("\"7 - p1\""));

        // Online favourite flags are keyed by playlist alone. A flag set false and one never set
        // both read false.
        AccountManager.setOnlineFavCached("p1", true);
        AccountManager.setOnlineFavCached("p2", false);
        assertTrue(AccountManager.isOnlineFavCached("p1"));
        assertFalse(AccountManager.isOnlineFavCached("p2") || AccountManager.isOnlineFavCached("p3"));
    }
}
