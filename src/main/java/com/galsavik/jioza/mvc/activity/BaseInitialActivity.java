/*
 * Base for screens that set their own layout. It keeps the screen in context for subclasses and
 * offers one shared loading dialog, built the first time it is shown. The overload of
 * dismissProgressDialog also closes dialogs a subclass built for its own requests.
 */
package com.galsavik.jioza.mvc.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galsavik.jioza.R;
import com.galsavik.jioza.ui.dialogs.LoadingDialog;
import com.galsavik.jioza.util.ResourceUtils;

/**
 * A screen that sets its own content, with a loading dialog for its requests.
 */
public abstract class BaseInitialActivity extends AppCompatActivity {

    protected Activity context;
    private LoadingDialog progressDialog;

    protected abstract void setViewText();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is only set here, so it stays null until a subclass's onCreate has called
        // super.onCreate.
        context = this;
    }

    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setMessage(ResourceUtils.getString(R.string.text_loading));
        }
        // A finishing screen skips show, so no dialog window is opened on a screen that is
        // closing.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        dismissProgressDialog(progressDialog);
    }

    protected void dismissProgressDialog(LoadingDialog dialog) {
        // Null or hidden dialogs are skipped, so dismissing twice, or before showing, does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
