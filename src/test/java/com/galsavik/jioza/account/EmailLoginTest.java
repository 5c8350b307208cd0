/*
 * Drives EmailLoginActivity through its views against the per-test server: a good login, local
 * checks of the typed input, server refusals and the forgot-password dialog. open builds the
 * screen with the "source" extra set to "settings". login types into dfTN and dFtj and clicks
 * dFnQ. Steps that need a server answer end in await, which runs the main looper until the
 * condition holds. Local validation is asserted straight after the click, because it needs no
 * server.
 */
package com.galsavik.jioza.account;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.mvc.activity.EmailLoginActivity;
import com.galsavik.jioza.mvc.activity.LoginMainActivity;
import com.galsavik.jioza.mvc.activity.SignUpActivity;
import com.galsavik.jioza.ui.dialogs.EmailNotRegisteredDialog;
import com.galsavik.jioza.ui.dialogs.ForgotPasswordDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galsavik.jioza.TestServer.await;
import static com.galsavik.jioza.TestServer.point;
import static com.galsavik.jioza.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmailLoginTest extends AccountTestBase {

    private EmailLoginActivity open() {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // use.
        return Robolectric.buildActivity(EmailLoginActivity.class, new Intent().putExtra("source", "settings")).setup().get();
    }

    private static void login(EmailLoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.dfTN)).setText(email);
        ((EditText) activity.findViewById(R.id.dFtj)).setText(password);
        // Clicking dFnQ only sends the request. Callers wait for its result themselves.
        activity.findViewById(R.id.dFnQ).performClick();
    }

    @Test
    public void goodPairLogsInStoresTheAccountAndClosesTheLoginScreens() throws Exception {
        String uid = signUp("ann@example.com", "secret1");
        // The entry screen is built first so that, after the login, the test can check that it was
        // closed too.
        LoginMainActivity entry = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        EmailLoginActivity activity = open();
        login(activity, "ann@example.com", "secret1");
        await(() -> AccountManager.isLoggedIn());
        // The stored uid must be the one the server gave at sign-up, not one made on the device.
        assertEquals(uid, AccountManager.getCurrentUid());
        assertEquals("ann@example.com", AccountManager.getCurrentAccount().email);
        // Both login screens finish, not only the one whose button was clicked.
        assertTrue(entry.isFinishing() && activity.isFinishing());
    }

    @Test
    public void invalidInputShowsItsMessageAndIconAndSendsNothing() {
        EmailLoginActivity activity = open();
        // With both fields empty, each field shows its own message (strings 521 and 524), and icon
        // diiC shows drawable s20stared_storage.
        login(activity, "", "");
        assertEquals(lang(521), text(activity, R.id.deWB));
        assertEquals(lang(524), text(activity, R.id.dBSo));
        ImageView icon = activity.findViewById(R.id.diiC);
        assertEquals(R.drawable.s20stared_storage, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // An email with no dot after the "@" gets string 536 in place of 521. No dialog exists
        // afterwards, so no not-registered answer was shown.
        login(activity, "ann@example", "secret1");
        assertEquals(lang(536), text(activity, R.id.deWB));
        assertNull(ShadowDialog.getLatestDialog());

        EditText password = activity.findViewById(R.id.dFtj);
        // Each click on deEx toggles the password field between shown
        // (HideReturnsTransformationMethod) and hidden (PasswordTransformationMethod).
        activity.findViewById(R.id.deEx).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        activity.findViewById(R.id.deEx).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dgEB).getVisibility());
        // After dgEB and then dAna are clicked, both the email field and the password field read
        // empty.
        activity.findViewById(R.id.dgEB).performClick();
        activity.findViewById(R.id.dAna).performClick();
        assertEquals("", password.getText().toString());
        assertEquals("", text(activity, R.id.dfTN));
    }

    @Test
    public void serverRefusalsShowTheirAnswers() throws Exception {
        signUp("ann@example.com", "secret1");
        EmailLoginActivity activity = open();

        // For an unknown email the server refuses, and the app opens EmailNotRegisteredDialog
        // naming that address. The dialog's sign-up button starts SignUpActivity with the address
        // in EMAIL_ACCOUNT.
        login(activity, "bob@example.com", "secret1");
        await(() -> ShadowDialog.getLatestDialog() instanceof EmailNotRegisteredDialog);
        EmailNotRegisteredDialog dialog = (EmailNotRegisteredDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.not_registered_message)).getText().toString().contains("bob@example.com"));
        dialog.findViewById(R.id.not_registered_sign_up).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bob@example.com", next.getStringExtra(EmailLoginActivity.EMAIL_ACCOUNT));

        // A wrong password for a registered email puts string 684 under the password field, where
        // the empty-password message appeared before.
        login(activity, "ann@example.com", "wrong");
        await(() -> text(activity, R.id.dBSo).equals(lang(684)));

        // Points the app at a local port where the request cannot succeed. The failure shows toast
        // 334 and leaves the user logged out.
        point("http://127.0.0.1:1");
        login(activity, "ann@example.com", "secret1");
        await(() -> lang(334).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.isLoggedIn());
    }

    @Test
    public void forgotPasswordAsksTheServerForTheTypedEmail() throws Exception {
        signUp("ann@example.com", "secret1");
        EmailLoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.dfTN)).setText("bob@example.com");
        // diVl opens ForgotPasswordDialog with its email field already filled from dfTN.
        activity.findViewById(R.id.diVl).performClick();
        ForgotPasswordDialog dialog = (ForgotPasswordDialog) ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.forgot_email);
        assertEquals("bob@example.com", email.getText().toString());
        // For an unregistered address the dialog stays open and shows the server's message in
        // forgot_state.
        dialog.findViewById(R.id.forgot_send).performClick();
        await(() -> "Email has not been registered!".equals(
                ((TextView) dialog.findViewById(R.id.forgot_state)).getText().toString()));

        // A registered address closes the dialog, and a toast names the address the reset mail
        // went to.
        email.setText("ann@example.com");
        dialog.findViewById(R.id.forgot_send).performClick();
        await(() -> !dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("reset your password has been sent to ann@example.com"));
    }
}
