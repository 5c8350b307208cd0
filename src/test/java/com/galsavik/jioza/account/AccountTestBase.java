package com.galsavik.jioza.account;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.data.bean.LoginResponse;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.util.LanguageManager;
import com.galsavik.jioza.util.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server stand-in for each test, and the waits on its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {

    protected ApiServer server;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        butterknife.internal.Debounce.reset();
        server = new ApiServer(0, ApiServer.DEFAULT_DATA).start();
        PrefUtils.putString(context, RemoteApi.SERVER_URL, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    static String lang(int number) {
        return LanguageManager.getInstance().getString(number);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Makes an account on the server as the app's sign-up request does; answers its uid. */
    static String signUp(String email, String password) throws InterruptedException {
        String[] uid = new String[1];
        RemoteApi.loginOrSignUp(1, email, password, 0, "", new ApiCallback() {
            @Override
            public void onSuccess(int code, String body) {
                uid[0] = JsonUtils.fromJson(body, LoginResponse.class).data.uid;
            }

            @Override
            public void onFailure(int code, String message) {
                uid[0] = "failed " + code;
            }
        });
        await(() -> uid[0] != null);
        return uid[0];
    }

    /** Whether the server holds the account as logged in. */
    boolean loggedInOnServer(String email) {
        try {
            Field field = ApiServer.class.getDeclaredField("accounts");
            field.setAccessible(true);
            Object accounts = field.get(server);
            Method byEmail = accounts.getClass().getDeclaredMethod("byEmail", String.class);
            byEmail.setAccessible(true);
            Object account = byEmail.invoke(accounts, email);
            Field loggedIn = account.getClass().getDeclaredField("loggedIn");
            loggedIn.setAccessible(true);
            return loggedIn.getBoolean(account);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
