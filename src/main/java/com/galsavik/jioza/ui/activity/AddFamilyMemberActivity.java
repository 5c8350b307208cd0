/*
 * Collects an email and asks the server to add that account to the current user's family. send
 * shows a progress dialog and calls RemoteApi.addFamilyMember with the current account's uid, and
 * both callback paths dismiss the dialog. On success it sets RESULT_OK and closes, so a caller
 * that started it through startActivityForResult can reload its list.
 */
package com.galsavik.jioza.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galsavik.jioza.R;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.mvc.activity.BaseInitialActivity;
import com.galsavik.jioza.remote.ApiCallback;
import com.galsavik.jioza.remote.RemoteApi;
import com.galsavik.jioza.util.LanguageManager;

/**
 * Adds a member to the current account's family by email. The screen answers RESULT_OK once the
 * server has added the member; a refusal shows the server's message.
 */
public class AddFamilyMemberActivity extends BaseInitialActivity {

    private EditText et_email;
    private TextView tv_send;

    /**
     * The caller receives the result in onActivityResult under requestCode; only a successful add
     * sets RESULT_OK.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddFamilyMemberActivity.class), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_member);
        et_email = findViewById(R.id.add_member_email);
        tv_send = findViewById(R.id.add_member_send);
        findViewById(R.id.add_member_back).setOnClickListener(v -> finish());
        tv_send.setOnClickListener(v -> send());
        setViewText();
    }

    @Override
    protected void setViewText() {
        ((TextView) findViewById(R.id.add_member_title)).setText(LanguageManager.getInstance().getString(828));
    }

    private void send() {
        // The email is only trimmed; an empty field is still sent and left to the server to
        // refuse.
        String email = et_email.getText().toString().trim();
        showProgressDialog();
        RemoteApi.addFamilyMember(AccountManager.getCurrentAccount().uid, email, new ApiCallback() {
            @Override
            public void onSuccess(int code, String response) {
                dismissProgressDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                dismissProgressDialog();
                // An unreachable server shows a fixed localized text instead of the exception
                // message; any other failure shows the server's own msg.
                ToastUtils.show(code == RemoteApi.NETWORK_ERROR ? LanguageManager.getInstance().getString(334) : message);
            }
        });
    }
}
