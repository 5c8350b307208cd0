/*
 * Keeps the signed-in user's state in preferences: a JSON map from uid to UserInfo under
 * "All_PERSONAL_DATA", the current uid under "PERSONAL_UID", and two JSON maps of playlist cache
 * flags. Every read parses the whole stored map with Gson, and every write parses it, changes one
 * entry and writes the whole map back. saveAccount sets the current uid, and isLoggedIn needs both
 * that uid and a matching profile in the map. logout and removeAccount clear the uid, and
 * getCurrentAccount then returns null.
 */
package com.galsavik.jioza.common.account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galsavik.jioza.base.App;
import com.galsavik.jioza.util.EventTracker;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.common.utils.LogUtil;
import com.galsavik.jioza.data.bean.LoginResponse;
import com.galsavik.jioza.mvc.model.UserInfo;
import com.galsavik.jioza.util.GoogleAuthManager;
import com.galsavik.jioza.util.PrefUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and hold no fields, so the preferences are the only state shared between
 * calls.
 */
public class AccountManager {

    /**
     * 删除用户
     *
     * @param uid : 用户uid
     */
    public static void removeAccount(String uid) {
        // Any failure here is only logged. When nothing is stored, parseAccountMap returns null
        // and the remove below throws, so nothing is written.
        try {

            String allData = PrefUtils.getString(App.getContext(), "All_PERSONAL_DATA", "");
            LogUtil.info("删除前，All_PERSONAL_DATA：" + allData);
            //已有数据
            Map<String, UserInfo> userInfoMap = AccountManager.parseAccountMap(allData);

            // Removing a uid that is not in the map leaves it unchanged, yet the map is still
            // rewritten and the current uid is still cleared.
            userInfoMap.remove(uid);

            String save = JsonUtils.toJson(userInfoMap);
            // The current uid is cleared whichever uid was removed, so removing any account also
            // signs out the active one.
            PrefUtils.putString(App.getContext(), "All_PERSONAL_DATA", save);
            // 清空当前用户uid
            PrefUtils.putString(App.getContext(), "PERSONAL_UID", "");

            LogUtil.info("删除后，All_PERSONAL_DATA：" + save);
        } catch (Exception e) {

            LogUtil.error("删除账户，出现异常：" + e.toString());
        }

    }

    /**
     * 解析本地的全部用户信息
     *
     * @param jsonString : json格式的全部用户信息
     * @return : MAp<用户id, 用户信息>
     */
    public static Map<String, UserInfo> parseAccountMap(String jsonString) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds UserInfo values
        // rather than untyped maps.
        Type type = new TypeToken<Map<String, UserInfo>>() {
        }.getType();

        // For an empty string Gson returns null rather than an empty map. Malformed JSON throws
        // instead, so callers must handle both outcomes.
        return new Gson().fromJson(jsonString, type);
    }

    /**
     * 当前播单，缓存的key
     */
    private static String makeCacheKey(String uid, String playListId) {
        // For uid "42" and playlist "7" the key is "42 - 7", so each user's flags for the same
        // playlist are stored apart.
        return uid + " - " + playListId;
    }

    /**
     * 获取用户个人信息
     *
     * @return : 用户个人信息
     */
    public static UserInfo getCurrentAccount() {
        // Stays null when no one is logged in, when the uid has no profile, or when parsing fails.
        UserInfo userInfo = null;
        try {
            // 登录情况下
            if (isLoggedIn()) {
                //当前用户的uid
                String uid = PrefUtils.getString(App.getContext(), "PERSONAL_UID", "");
                //已有数据
                String allData = PrefUtils.getString(App.getContext(), "All_PERSONAL_DATA", "");

                LogUtil.info("获取用户个人信息，当前用户uid：" + uid + ", All_PERSONAL_DATA：" + allData);

                //已有数据
                Map<String, UserInfo> userInfoMap = AccountManager.parseAccountMap(allData);

                // 返回当前用户的个人数据
                userInfo = userInfoMap.get(uid);
            }
        } catch (Exception e) {

            LogUtil.error("获取用户个人信息时，出现异常：" + e.toString());
        }

        return userInfo;
    }

    /**
     * 获取当前用户的uid
     *
     * @return : 当前用户的uid
     */
    public static String getCurrentUid() {
        // Returns "" after logout or removeAccount, and before any saveAccount.
        return PrefUtils.getString(App.getContext(), "PERSONAL_UID", "");
    }

    /**
     * 是否有效期内账户，否则为过期账户
     *
     * @return : true - 有效期内账户； false - 过期账户
     */
    public static boolean isActiveAccount() {
        // Needs a logged-in user, because getCurrentAccount returns null otherwise and this
        // dereference then throws. Only val equal to 1 counts as active.
        return AccountManager.getCurrentAccount().val == 1;
    }

    /**
     * 某个歌单的音乐，是否缓存过
     *
     * @param playlistId : 歌单id
     * @return : true已经缓存过，false没有缓存过
     */
    public static boolean isSongCached(String uid, String playlistId) {
        boolean isCached = false;

        try {
            String allData = PrefUtils.getString(App.getContext(), "User_CreatePlaylistId_SongInfo_IsCache", "");

            LogUtil.info("获取用户 自建歌单 音乐缓存信息，当前用户uid：" + uid + ", allData：" + allData);

            Type type = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            // An empty store gives a null map, so the get below throws and the catch leaves
            // isCached false.
            Map<String, Boolean> user_Cached_Map = new Gson().fromJson(allData, type);
            Boolean aBoolean = user_Cached_Map.get(AccountManager.makeCacheKey(uid, playlistId));

            // A missing key gives null, which is mapped to false so it is never unboxed.
            isCached = aBoolean == null ? false : aBoolean;
        } catch (Exception e) {
            LogUtil.error("获取用户 自建歌单 音乐缓存信息时，出现异常：" + e.toString());
        }

        LogUtil.info("获取用户 自建歌单 音乐缓存信息，当前用户uid：" + uid + ", 是否已经缓存过：" + isCached);

        return isCached;
    }

    /**
     * 在线fav歌单缓存
     *
     * @param playlistId : 歌单id
     * @return : true已经缓存过，false没有缓存过
     */
    public static boolean isOnlineFavCached(String playlistId) {
        boolean isCached = false;

        try {
            String allData = PrefUtils.getString(App.getContext(), "OnlineFavPlaylistIdSongInfo_IsCache", "");

            LogUtil.info("获取 在线fav歌单 音乐缓存信息，allData：" + allData);

            Type type = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            Map<String, Boolean> userOnlineFavIsCachedMap = new Gson().fromJson(allData, type);
            // Unlike the user-created playlist flags, this key is the bare playlist id, shared
            // across all users.
            Boolean aBoolean = userOnlineFavIsCachedMap.get(playlistId);

            isCached = aBoolean == null ? false : aBoolean;
        } catch (Exception e) {
            LogUtil.error("获取 在线fav歌单 音乐缓存信息时，出现异常：" + e.toString());
        }

        LogUtil.info("获取 在线fav歌单 音乐缓存信息 是否已经缓存过：" + isCached);

        return isCached;
    }

    /**
     * 是否已经登录
     *
     * @return true 表示 已经登录，fale 表示 没有登录
     */
    public static boolean isLoggedIn() {

        try {
            String uid = PrefUtils.getString(App.getContext(), "PERSONAL_UID", "");
            String allData = PrefUtils.getString(App.getContext(), "All_PERSONAL_DATA", "");
            //已有数据
            // The empty check on allData must run before parsing. Gson returns null for an empty
            // string, so containsKey would otherwise throw. The containsKey check also treats a
            // stored uid whose profile was removed as logged out.
            return ( //存在当前uid
                    !TextUtils.isEmpty(uid)

                            //有全部保存的个人信息
                            && !TextUtils.isEmpty(allData)

                            //包含当前uid的个人信息(防止出现个人信息被删除情况，而当前uid还存储的情况)
                            && AccountManager.parseAccountMap(allData).containsKey(uid));
        } catch (Exception e) {
            LogUtil.error("判断是否登录时，出现异常：" + e.toString());
            //可能出错
            return false;
        }
    }

    /**
     * 是否主账号
     *
     * @return : true表示主账号
     */
    public static boolean isMasterAccount() {
        // Needs a logged-in user for the same reason as isActiveAccount. The master field "1"
        // marks a master account.
        return TextUtils.equals(AccountManager.getCurrentAccount().master, "1");
    }

    /**
     * 是否子账号
     *
     * @return : true表示子账号
     */
    public static boolean isSubAccount() {
        // The value "2" marks a sub account. Any other value makes both this and isMasterAccount
        // false.
        return TextUtils.equals(AccountManager.getCurrentAccount().master, "2");
    }

    /**
     * 在线fav 歌单缓存情况
     *
     * @param playlist_id : 歌单id
     * @param isCached    : 是否已经缓存
     */
    public static void setOnlineFavCached(String playlist_id, boolean isCached) {
        // An empty or null id is rejected before the store is touched.
        if (TextUtils.isEmpty(playlist_id)) {

            LogUtil.error("存储 在线fav歌单 信息失败！playlist_id 为 null! [playlist_id:" + playlist_id + "]");
            return;
        }

        try {
            String allData = PrefUtils.getString(App.getContext(), "OnlineFavPlaylistIdSongInfo_IsCache", "");
            LogUtil.info("存储前，OnlineFavPlCache_DATA：" + allData);

            Type type = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            // An empty store gives null here, so the put throws and the catch below writes a fresh
            // map.
            Map<String, Boolean> userOnlineFavIsCachedMap = new Gson().fromJson(allData, type);

            userOnlineFavIsCachedMap.put(playlist_id, isCached);

            String save = JsonUtils.toJson(userOnlineFavIsCachedMap);
            PrefUtils.putString(App.getContext(), "OnlineFavPlaylistIdSongInfo_IsCache", save);

            LogUtil.info("存储后[1]，OnlineFavPlCache_DATA：" + save);
        } catch (Exception e) {
            // The fallback also runs on malformed JSON, so it replaces every stored flag with this
            // single entry.
            try {
                //格式化错误，或者空数据，重新存储
                Map<String, Boolean> userOnlineFavIsCachedMap = new HashMap<>();
                userOnlineFavIsCachedMap.put(playlist_id, isCached);

                String save = JsonUtils.toJson(userOnlineFavIsCachedMap);
                PrefUtils.putString(App.getContext(), "OnlineFavPlaylistIdSongInfo_IsCache", save);

                LogUtil.info("存储后[2]，OnlineFavPlCache_DATA：" + save);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 用户 自建歌单 缓存情况
     *
     * @param uid         : 用户uid
     * @param playlist_id : 歌单id
     * @param isCached    : 是否已经缓存
     */
    public static void setSongCached(String uid, String playlist_id, boolean isCached) {
        // Both parts of the composite key must be present, or the write is skipped and only
        // logged.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(playlist_id)) {

            LogUtil.error("存储用户 自建歌单 信息失败！uid 或者 playlist_id 为 null! [uid:" + uid + "],[playlist_id:" + playlist_id + "]");
            return;
        }


        // The key is built outside the try so the fallback branch can reuse it.
        String uid_playlist_id = AccountManager.makeCacheKey(uid, playlist_id);
        try {
            String allData = PrefUtils.getString(App.getContext(), "User_CreatePlaylistId_SongInfo_IsCache", "");
            LogUtil.info("存储前，User_CreatePlCache_DATA：" + allData);

            Type type = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            Map<String, Boolean> user_Cached_Map = new Gson().fromJson(allData, type);

            user_Cached_Map.put(uid_playlist_id, isCached);

            String save = JsonUtils.toJson(user_Cached_Map);
            PrefUtils.putString(App.getContext(), "User_CreatePlaylistId_SongInfo_IsCache", save);

            LogUtil.info("存储后[1]，User_CreatePlCache_DATA：" + save);
        } catch (Exception e) {
            try {
                //格式化错误，或者空数据，重新存储
                Map<String, Boolean> user_Cached_Map = new HashMap<>();
                user_Cached_Map.put(uid_playlist_id, isCached);

                String save = JsonUtils.toJson(user_Cached_Map);
                PrefUtils.putString(App.getContext(), "User_CreatePlaylistId_SongInfo_IsCache", save);

                LogUtil.info("存储后[2]，User_CreatePlCache_DATA：" + save);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 保存用户信息
     *
     * @param loginResponse : LoginResponse
     * @param userInfo      : 登录用户信息
     */
    public static void saveAccount(LoginResponse loginResponse, UserInfo userInfo) {

        // Without a loginResponse the caller's userInfo.uid is used as given, with no empty check.
        String uid = userInfo.uid;
        if (loginResponse != null) {
            // With a response, its uid and subscription fields overwrite those on userInfo before
            // saving. An empty uid from the response aborts without saving.
            uid = loginResponse.data.uid;

            if (TextUtils.isEmpty(uid)) {
                LogUtil.error("存储用户账户信息失败！uid  [uid:" + uid + "]");
                return;
            }

            //补齐缺少字段
            userInfo.uid = uid;
            userInfo.fid = loginResponse.data.fid;
            userInfo.master = loginResponse.data.master;
            userInfo.val = loginResponse.data.val;
            userInfo.pid = loginResponse.data.pid;
            userInfo.expires_date_ms = loginResponse.data.expires_date_ms;

        }

        //存储
        try {
            String allData = PrefUtils.getString(App.getContext(), "All_PERSONAL_DATA", "");
            LogUtil.info("存储前，All_PERSONAL_DATA：" + allData);
            //已有数据
            Map<String, UserInfo> userInfoMap = AccountManager.parseAccountMap(allData);


            // An existing entry for the same uid is replaced whole, not merged.
            userInfoMap.put(uid, userInfo);

            String save = JsonUtils.toJson(userInfoMap);
            PrefUtils.putString(App.getContext(), "All_PERSONAL_DATA", save);
            //最后登录用户uid
            PrefUtils.putString(App.getContext(), "PERSONAL_UID", uid);

            LogUtil.info("存储后[1]，All_PERSONAL_DATA：" + save);
        } catch (Exception e) {
            // Reached for an empty or malformed store. It keeps only this account and still sets
            // it as current, so isLoggedIn becomes true.
            try {
                //格式化错误，或者空数据，重新存储
                Map<String, UserInfo> userInfoMap = new HashMap<>();
                userInfoMap.put(uid, userInfo);

                String save = JsonUtils.toJson(userInfoMap);
                PrefUtils.putString(App.getContext(), "All_PERSONAL_DATA", save);
                //最后登录用户uid
                PrefUtils.putString(App.getContext(), "PERSONAL_UID", uid);

                LogUtil.info("存储后[2]，All_PERSONAL_DATA：" + save);
            } catch (Exception ignored) {
            }
        }
    }

    /*
     * 处理退出通知
     *
     * @param forcelogout : 1 表示强制退出
     */
    public static void handleForceLogout(String forcelogout) {

        // Logs out only for the value "1" while logged in. The logout is passive, so no
        // User_SignOut event is sent.
        if (TextUtils.equals("1", forcelogout) && AccountManager.isLoggedIn()) {
            //执行退出
            AccountManager.logout(false);
        }
    }

    /**
     * 退出登录
     *
     * @param isInitiative : 是否主动退出（true 主动，false 被动）
     */
    public static void logout(boolean isInitiative) {

        // The uid is read here, as the argument, before it is cleared below. The callbacks ignore
        // the result, and local state is cleared without waiting for the server.
        RemoteApi.logOut(
                PrefUtils.getString(App.getContext(), "PERSONAL_UID", ""),
                new ApiCallback() {
                    @Override
                    public void onSuccess(int responseCode, String message) {
                    }

                    @Override
                    public void onFailure(int responseCode, String errorMsg) {
                    }
                });

        // 清空当前用户uid
        PrefUtils.putString(App.getContext(), "PERSONAL_UID", "");
        //退出登录，清空fav id
        PrefUtils.putString(App.getContext(), "PERSONAL_FavPlid", "");

        //主动退出时才上报User_SignOut事件
        if (isInitiative) {
            // Stored profiles are kept, and only the current uid and fav id are cleared, so
            // isLoggedIn turns false while the saved profiles remain for a later saveAccount.
            EventTracker.trackEvent("User_SignOut");
        }

        try {
            // Sign-in with Google is ended only when an instance exists and reports being signed
            // in. Any exception from it is dropped, so logout still completes.
            if (GoogleAuthManager.getInstance(null) != null && GoogleAuthManager.getInstance(null).isSignedIn()) {
                GoogleAuthManager.getInstance(null).signOut();
            }
        } catch (Exception e) {
        }
    }
}
