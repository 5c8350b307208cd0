/*
 * Wraps Google Sign-In for one activity. getInstance builds the client once per activity, and
 * startSignIn launches the sign-in screen. The activity's result intent is then passed to
 * getSignedInAccount to get the account, or null on failure. signOut ends the session and clears
 * the shared instance, so the next getInstance call builds a fresh client.
 */
package com.galsavik.jioza.util;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.galsavik.jioza.R;

public class GoogleAuthManager {
    private final Activity activity;
    private static GoogleAuthManager instance;

    private GoogleSignInClient client;

    private GoogleAuthManager(Activity activity) {
        this.activity = activity;
        configure();
    }

    private void configure() {
        // Asks for the email, an ID token and a server auth code, all for the same server client
        // id from resources.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                .requestIdToken(ResourceUtils.getString(R.string.server_client_id))
                .requestServerAuthCode(ResourceUtils.getString(R.string.server_client_id))
                .build();
        client = GoogleSignIn.getClient(activity, signInOptions);
    }

    private GoogleSignInAccount handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, which sends
            // control to the catch and makes the method return null.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String info = "getEmail=" + account.getEmail()
                    + ", getFamilyName=" + account.getFamilyName()
                    + ", getDisplayName=" + account.getDisplayName()
                    + ", getGivenName" + account.getGivenName()
                    + ", getId=" + account.getId();
            return account;
        } catch (ApiException e) {
            // Sign-in failed; no account is returned.
        }
        return null;
    }

    public static GoogleAuthManager getInstance(Activity activity) {
        // Checked once outside the lock for speed and again inside it. A new instance is built
        // when none exists or a different non-null activity is passed. A null activity returns the
        // existing instance, or null if there is none yet.
        if (instance == null || activity != null && instance.activity != activity) {
            synchronized (GoogleAuthManager.class) {
                if (instance == null || activity != null && instance.activity != activity) {
                    if (activity == null) return null;
                    instance = new GoogleAuthManager(activity);
                }
            }
        }
        return instance;
    }

    private void clearSession() {
        client.revokeAccess()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
        // Clearing the singleton does not wait for the revoke to finish; only the next getInstance
        // call rebuilds the client.
        instance = null;
    }

    public boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(activity) != null;
    }

    public GoogleSignInAccount getSignedInAccount(Intent data) {
        return handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
    }

    /**
     * The result arrives in the activity's onActivityResult under this request code; pass its
     * intent to getSignedInAccount.
     */
    public void startSignIn(int code) {
        Intent signInIntent = client.getSignInIntent();
        activity.startActivityForResult(signInIntent, code);
    }

    /**
     * Signs out and then revokes access through clearSession. Both completion listeners are empty,
     * so neither outcome is reported to the caller.
     */
    public void signOut() {
        client.signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
        clearSession();
    }
}
