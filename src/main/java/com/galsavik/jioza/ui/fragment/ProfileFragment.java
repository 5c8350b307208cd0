/*
 * Fills the profile page's name and email fields once, when the view is created, from the account
 * that AccountManager reports as current.
 */
package com.galsavik.jioza.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseFragment;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.mvc.model.UserInfo;

/**
 * The Profile page: the logged-in account's name and email.
 */
public class ProfileFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_profile;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView name = view.findViewById(R.id.profile_name);
        TextView email = view.findViewById(R.id.profile_email);
        UserInfo account = AccountManager.getCurrentAccount();
        // A null account means nobody is logged in, so the name field shows the logged-out text
        // and the email field is emptied.
        if (account == null) {
            name.setText(R.string.setting_profile_logged_out);
            email.setText("");
        } else {
            name.setText(account.user_name);
            email.setText(account.email);
        }
    }

    /**
     * Left empty because both texts are set in onViewCreated and nothing loads later.
     */
    @Override
    protected void setViewText() {
    }

    @Override
    protected void lazyLoad() {
    }
}
