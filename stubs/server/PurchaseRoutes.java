// Part of the app's server stand-in for the store verdicts and invites: purchase/verify answers the
// account's paid state from memory (no store runs here, so a purchase report never makes an account
// paid); invite/progress and invite/info answer the invite counts (the target from the data file,
// "invite": {"cnts": ...}, the joins per device from memory) and the link to share. Opening the
// shared link (/invite?from=<device id>) counts one join for that device.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PurchaseRoutes {

    static void register(ApiServer server) {
        Accounts accounts = server.accounts;
        JsonObject invite = server.data.getAsJsonObject("invite");
        int cnts = invite.get("cnts").getAsInt();
        Map<String, Integer> joins = new ConcurrentHashMap<>();

        server.route("purchase/verify", params -> {
            Accounts.Account account = accounts.byUid(params.get("uid"));
            JsonObject verdict = new JsonObject();
            if (account == null || !account.loggedIn) {
                verdict.addProperty("logout", 1);
                verdict.addProperty("value", 0);
                verdict.addProperty("val", 0);
            } else {
                verdict.addProperty("logout", 0);
                verdict.addProperty("value", 0);
                verdict.addProperty("val", account.val);
                verdict.addProperty("fid", account.fid);
                verdict.addProperty("master", account.master);
                verdict.addProperty("pid", account.pid);
                verdict.addProperty("expires_date_ms", account.expiresDateMs);
            }
            JsonArray data = new JsonArray();
            data.add(verdict);
            return ApiServer.ok(data);
        });
        server.route("invite/progress", params -> {
            JsonObject progress = new JsonObject();
            progress.addProperty("cnts", cnts);
            progress.addProperty("cur_cnts", joins.getOrDefault(params.get("device_id"), 0));
            return ApiServer.ok(progress);
        });
        server.route("invite/info", params -> {
            JsonObject info = new JsonObject();
            info.addProperty("invite_link", server.url() + "/invite?from=" + params.get("device_id") + "&para1=");
            info.addProperty("invite_text", invite.get("text").getAsString());
            // The server listens on the loopback address only, so every client comes from there.
            info.addProperty("client_ip", InetAddress.getLoopbackAddress().getHostAddress());
            return ApiServer.ok(info);
        });
        server.page("/invite", (path, params) -> {
            String from = params.get("from");
            if (!"/invite".equals(path) || from == null || from.isEmpty()) {
                return null;
            }
            joins.merge(from, 1, (a, b) -> Math.min(cnts, a + b));
            return invite.get("page").getAsString();
        });
    }
}
