// Part of the app's server stand-in: the accounts it keeps in memory, each with its password, plan
// fields and family.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Accounts {

    /** One account. master: "1" a family's main account, "2" a member, "0" neither. */
    static final class Account {
        String uid;
        String email;
        String password;
        String name;
        String master = "0";
        String fid = "";
        int val;
        String pid = "";
        long expiresDateMs;
        boolean loggedIn;
        /** When a password reset was last sent (ms), 0 if never. */
        long resetSentAt;
        /** A main account's members (their uids). */
        final List<String> members = new ArrayList<>();
    }

    private final Map<String, Account> byUid = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(1000);

    synchronized Account create(String email, String password, String name) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid.incrementAndGet());
        account.email = email;
        account.password = password;
        account.name = name;
        byUid.put(account.uid, account);
        return account;
    }

    Account byUid(String uid) {
        return uid == null ? null : byUid.get(uid);
    }

    synchronized Account byEmail(String email) {
        for (Account account : byUid.values()) {
            if (account.email != null && account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    /** The main account whose family holds this member, or null. */
    synchronized Account masterOf(Account member) {
        for (Account account : byUid.values()) {
            if (account.members.contains(member.uid)) {
                return account;
            }
        }
        return null;
    }
}
