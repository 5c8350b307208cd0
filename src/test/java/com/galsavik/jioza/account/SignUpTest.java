/*
 * Tests SignUpActivity's form: reaching it from the email login's prompt link, its local checks of
 * the input, a sign-up that ends logged in, and the server refusing a taken email. submit fills
 * sign_up_email and sign_up_password and clicks sign_up_submit. Only the steps that depend on a
 * server answer use await.
 */
package com.galsavik.jioza.account;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.mvc.activity.EmailLoginActivity;
import com.galsavik.jioza.mvc.activity.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.galsavik.jioza.TestServer.await;
import static com.galsavik.jioza.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AccountTestBase {

    private static void submit(SignUpActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.sign_up_email)).setText(email);
        ((EditText) activity.findViewById(R.id.sign_up_password)).setText(password);
        activity.findViewById(R.id.sign_up_submit).performClick();
    }

    @Test
    public void signUpFromEmailLoginMakesTheAccountAndLogsIn() throws Exception {
        EmailLoginActivity login = Robolectric.buildActivity(EmailLoginActivity.class,
                new Intent().putExtra("source", "settings")).setup().get();
        // The first clickable span in daTK starts SignUpActivity. The started Intent, still
        // carrying "source", is then used to build that activity, so the hand-off is tested end to
        // end.
        TextView prompt = login.findViewById(R.id.daTK);
        ((Spanned) prompt.getText()).getSpans(0, prompt.length(), ClickableSpan.class)[0].onClick(prompt);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals("settings", intent.getStringExtra("source"));
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();

        // A malformed email and an empty password get strings 536 and 524, the same ones the email
        // login screen uses.
        submit(activity, "ann@example", "");
        assertEquals(lang(536), text(activity, R.id.sign_up_email_error));
        assertEquals(lang(524), text(activity, R.id.sign_up_password_error));

        // A valid pair creates the account on the server, logs in with it and closes the form.
        submit(activity, "ann@example.com", "secret1");
        await(() -> AccountManager.isLoggedIn());
        assertEquals("ann@example.com", AccountManager.getCurrentAccount().email);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTakenEmailIsRefusedWithTheServersMessage() throws Exception {
        // The address is registered first through the API, so the form's request is refused. The
        // server's message is shown under the email field as it comes, and the form stays open.
        signUp("ann@example.com", "secret1");
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        submit(activity, "ann@example.com", "other");
        await(() -> text(activity, R.id.sign_up_email_error).equals("Email has already been registered!"));
        assertTrue(!AccountManager.isLoggedIn() && !activity.isFinishing());
    }
}
