// Part of the app's server stand-in: the family plan requests (list, add, remove or quit), kept in
// the accounts' memory; a family's size comes from the data file ("family": {"size": ...}).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class FamilyRoutes {

    static void register(ApiServer server) {
        Accounts accounts = server.accounts;
        int size = server.data.getAsJsonObject("family").get("size").getAsInt();
        server.route("family/list", params -> {
            Accounts.Account account = accounts.byUid(params.get("uid"));
            if (account == null) {
                return ApiServer.fail(404, "No such account");
            }
            synchronized (accounts) {
                Accounts.Account master = "1".equals(account.master) ? account : accounts.masterOf(account);
                JsonArray rows = new JsonArray();
                rows.add(row(master == null ? account : master));
                if (master != null) {
                    for (String uid : master.members) {
                        rows.add(row(accounts.byUid(uid)));
                    }
                }
                JsonObject reply = ApiServer.ok(rows);
                reply.addProperty("remain", master == null ? 0 : size - master.members.size());
                return reply;
            }
        });
        server.route("family/add", params -> {
            synchronized (accounts) {
                Accounts.Account master = accounts.byUid(params.get("uid"));
                if (master == null || !"1".equals(master.master)) {
                    return ApiServer.fail(403, "Only the main account of a family plan can add members");
                }
                Accounts.Account member = accounts.byEmail(params.get("email"));
                if (member == null) {
                    return ApiServer.fail(404, "No account uses this email");
                }
                if ("1".equals(member.master) || "2".equals(member.master)) {
                    return ApiServer.fail(409, "This account is already in a family");
                }
                if (master.members.size() >= size) {
                    return ApiServer.fail(409, "The family is full");
                }
                master.members.add(member.uid);
                member.master = "2";
                member.fid = master.fid;
                member.val = master.val;
                member.pid = master.pid;
                member.expiresDateMs = master.expiresDateMs;
                return ApiServer.ok(row(member));
            }
        });
        // Takes the member with this email out of its family; a member quits with its own email.
        server.route("family/remove", params -> {
            synchronized (accounts) {
                Accounts.Account member = accounts.byEmail(params.get("email"));
                Accounts.Account master = member == null ? null : accounts.masterOf(member);
                if (master == null) {
                    return ApiServer.fail(404, "This account is not in a family");
                }
                master.members.remove(member.uid);
                member.master = "0";
                member.fid = "";
                member.val = 0;
                member.pid = "";
                member.expiresDateMs = 0;
                return ApiServer.ok(row(member));
            }
        });
    }

    private static JsonObject row(Accounts.Account account) {
        JsonObject row = new JsonObject();
        row.addProperty("mail", account.email);
        row.addProperty("name", account.name);
        row.addProperty("master", account.master);
        return row;
    }
}
