package com.galsavik.jioza.ui.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning "loading" dialog shown while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
