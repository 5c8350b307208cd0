// Part of the app's server stand-in: the account requests (sign-up, login with a password check,
// third-party login, user info, logout, forgot password), kept in memory in server.Accounts.
package server;

import com.google.gson.JsonObject;

import java.util.Map;

final class AccountRoutes {

    static void register(ApiServer server) {
        Accounts accounts = server.accounts;
        server.route("login", params -> login(accounts, params));
        server.route("user/info", params -> {
            Accounts.Account account = accounts.byUid(params.get("uid"));
            if (account == null) {
                return ApiServer.fail(404, "User not found");
            }
            JsonObject user = loginData(account);
            user.remove("fav_plid");
            user.addProperty("email", account.email);
            user.addProperty("user_name", account.name);
            return ApiServer.ok(user);
        });
        server.route("logout", params -> {
            Accounts.Account account = accounts.byUid(params.get("uid"));
            if (account == null) {
                return ApiServer.fail(404, "User not found");
            }
            account.loggedIn = false;
            return ApiServer.ok(new JsonObject());
        });
        server.route("password/forgot", params -> {
            Accounts.Account account = accounts.byEmail(params.get("email"));
            if (account == null) {
                return ApiServer.fail(502, "Email has not been registered!");
            }
            account.resetSentAt = System.currentTimeMillis();
            JsonObject sent = new JsonObject();
            sent.addProperty("email", account.email);
            sent.addProperty("sent_at", account.resetSentAt);
            JsonObject reply = ApiServer.ok(sent);
            reply.addProperty("msg", "A link to reset your password has been sent to " + account.email);
            return reply;
        });
    }

    /** type 1 signs up, type 2 logs in; a third_type other than 0 is a third-party account, found or made by its email. */
    private static JsonObject login(Accounts accounts, Map<String, String> params) {
        String email = params.getOrDefault("email", "").trim();
        String password = params.getOrDefault("password", "");
        Accounts.Account account = accounts.byEmail(email);
        if (!"0".equals(params.getOrDefault("third_type", "0"))) {
            if (email.isEmpty()) {
                return ApiServer.fail(501, "Email is required");
            }
            if (account == null) {
                account = accounts.create(email, null, params.getOrDefault("display_name", email));
            }
        } else if ("1".equals(params.get("type"))) {
            if (email.isEmpty() || password.isEmpty()) {
                return ApiServer.fail(501, "Email and password are required");
            }
            if (account != null) {
                return ApiServer.fail(504, "Email has already been registered!");
            }
            account = accounts.create(email, password, email);
        } else if ("2".equals(params.get("type"))) {
            if (account == null) {
                return ApiServer.fail(502, "Email has not been registered!");
            }
            if (!password.equals(account.password)) {
                return ApiServer.fail(503, "Email or password incorrect.");
            }
        } else {
            return ApiServer.fail(400, "Unknown login type " + params.get("type"));
        }
        account.loggedIn = true;
        return ApiServer.ok(loginData(account));
    }

    private static JsonObject loginData(Accounts.Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", account.uid);
        data.addProperty("fav_plid", "");
        data.addProperty("fid", account.fid);
        data.addProperty("master", account.master);
        data.addProperty("val", account.val);
        data.addProperty("pid", account.pid);
        data.addProperty("expires_date_ms", account.expiresDateMs);
        return data;
    }
}
