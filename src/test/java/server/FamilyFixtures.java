package server;

/** Test access to the server stand-in's accounts: only the tests make an account a paid master. */
public final class FamilyFixtures {

    /** Creates a logged-in account with these plan fields and answers its uid. */
    public static String account(ApiServer server, String email, String master, int val) {
        Accounts.Account account = server.accounts.create(email, "secret1", email.substring(0, email.indexOf('@')));
        account.master = master;
        account.val = val;
        account.loggedIn = true;
        return account.uid;
    }

    public static String master(ApiServer server, String email) {
        return server.accounts.byEmail(email).master;
    }

    /** Whether the server holds the account as logged in. */
    public static boolean loggedIn(ApiServer server, String email) {
        return server.accounts.byEmail(email).loggedIn;
    }
}
