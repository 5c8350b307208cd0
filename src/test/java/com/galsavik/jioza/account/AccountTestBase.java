package com.galsavik.jioza.account;

import com.galsavik.jioza.TestServer;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.galsavik.jioza.data.bean.LoginResponse;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.util.LanguageManager;

import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.FamilyFixtures;

import static com.galsavik.jioza.TestServer.await;

/** The server stand-in for each test, and the account helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {

    @Rule
    public final TestServer server = new TestServer();

    static String lang(int number) {
        return LanguageManager.getInstance().getString(number);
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
        return FamilyFixtures.loggedIn(server.get(), email);
    }
}
