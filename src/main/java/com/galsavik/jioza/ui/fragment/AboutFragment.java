/*
 * About page showing the app name and the installed version name. The version is read from
 * PackageManager and formatted into the setting_about_version string.
 */
package com.galsavik.jioza.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseFragment;

/**
 * The About page: the app's name and version.
 */
public class AboutFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_about;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.about_app_name)).setText(R.string.app_name);
        String version;
        try {
            // Looks up this app's own package with no flags; only versionName is used.
            version = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty version, so the label still shows the rest of its text.
            version = "";
        }
        ((TextView) view.findViewById(R.id.about_version)).setText(getString(R.string.setting_about_version, version));
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected void lazyLoad() {
    }
}
