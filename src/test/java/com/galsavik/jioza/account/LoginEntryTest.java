/*
 * Checks LoginMainActivity as reached through NavigationUtil.startLogin. Its buttons open the
 * email login and sign-up screens with the caller's "source" extra, its policy text links open web
 * pages, and its Google sign-in button leads to a server login. open starts a plain Activity as
 * the caller and builds the login screen from the Intent that caller started, so the extras are
 * whatever startLogin put there. next takes the next started Intent off the shadow's queue and
 * asserts its target class.
 */
package com.galsavik.jioza.account;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.mvc.activity.EmailLoginActivity;
import com.galsavik.jioza.mvc.activity.LoginMainActivity;
import com.galsavik.jioza.mvc.activity.SignUpActivity;
import com.galsavik.jioza.mvc.activity.WebViewActivity;
import com.galsavik.jioza.util.NavigationUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static com.galsavik.jioza.TestServer.await;
import static com.galsavik.jioza.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginEntryTest extends AccountTestBase {

    private LoginMainActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.startLogin(home, "settings");
        // getNextStartedActivity removes the Intent it returns, so each started Intent is read
        // only once.
        return Robolectric.buildActivity(LoginMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void entryOpensEmailLoginSignUpAndThePolicyPages() {
        LoginMainActivity activity = open();
        // The daiR text is expected to contain the app's name.
        assertTrue(text(activity, R.id.daiR).contains("Jioza"));
        activity.findViewById(R.id.daZs).performClick();
        assertEquals("settings", next(activity, EmailLoginActivity.class).getStringExtra("source"));
        activity.findViewById(R.id.diWQ).performClick();
        assertEquals("settings", next(activity, SignUpActivity.class).getStringExtra("source"));

        TextView policy = activity.findViewById(R.id.dgAM);
        // Per this test, index 0 of the spans in policy text dgAM opens the agreement page and
        // index 1 opens the service page.
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        links[1].onClick(policy);
        // The extra holds only a path. The agreement check below shows that WebViewActivity loads
        // the current server address followed by that path.
        assertEquals("/page/service", next(activity, WebViewActivity.class).getStringExtra(WebViewActivity.BUNDLE_URL));
        links[0].onClick(policy);
        Intent agreement = next(activity, WebViewActivity.class);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
        WebView web = page.findViewById(R.id.web_view_page);
        assertEquals(server.url() + "/page/agreement", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void googleSignInGoesToTheServerWithTheReturnedAccount() throws Exception {
        // A first login screen is left open so the sign-in result can be checked on the second
        // one, which was opened last.
        open(); // an earlier login page, such as one recreated since
        LoginMainActivity activity = open();
        activity.findViewById(R.id.dIpB).performClick();
        // The click starts the Google sign-in activity for a result instead of sending a request
        // to the app's server.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());

        // A cancelled result sends nothing to the server and leaves the user logged out.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertFalse(AccountManager.isLoggedIn());

        // The result carries an account built from an email alone. The app logs in on the server
        // with it, stores that email and finishes the screen.
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("gina@example.com", "com.google"));
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        await(() -> AccountManager.isLoggedIn());
        assertEquals("gina@example.com", AccountManager.getCurrentAccount().email);
        assertTrue(activity.isFinishing());
    }
}
