/*
 * A centered prompt with a get-premium button and a cancel button. Cancel reports a click and
 * dismisses the dialog. Get-premium reports a click and opens RemoveAdActivity but leaves the
 * dialog open. onCreate disables closing by an outside tap and registers onKey, which consumes
 * every key. show sizes the window from the screen width, hides the system bars and reports a show
 * event.
 */
package com.galsavik.jioza.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galsavik.jioza.R;
import com.galsavik.jioza.ui.activity.RemoveAdActivity;
import com.galsavik.jioza.util.AnalyticsUtil;
import com.galsavik.jioza.util.ScreenUtils;

public class PremiumPromptDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    @BindView(R.id.dGUZ)
    TextView tv_getprem;
    @BindView(R.id.dFzA)
    TextView tv_cancel;
    private Context context;

    public PremiumPromptDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
    }

    public void setImmersiveMode() {
        // API 12 to 18 hide the bars until the next touch. API 19 and up use sticky immersive flags, so
        // the bars hide again after a swipe reveals them.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            // On API 11 and below neither branch runs, and the system bars stay as they are.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            // Besides hiding the bars through the decor view flags, this also sets the window's
            // own fullscreen flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With outside taps disabled and every key consumed, including back, only the cancel
        // button or code can close the dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.b24corrals_truncation;
    }

    @Override
    public void refreshTexts() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

    @OnClick({R.id.dFzA, R.id.dGUZ})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel reports the click with 2 before dismissing.
            case R.id.dFzA:
                AnalyticsUtil.reportDialogClick(2, 7);
                dismiss();
                break;
            // Get-premium reports the click with 1 and starts the activity without dismissing, so
            // the prompt is still open when the user returns.
            case R.id.dGUZ:
                AnalyticsUtil.reportDialogClick(1, 7);
                RemoveAdActivity.startActivity(context, 18, "");
                break;
        }

    }

    @Override
    public void show() {
        // As with the other dialog, mContext must be an Activity, and nothing is shown or reported
        // if it is finishing.
        if (((Activity) mContext).isFinishing()) return;
        super.show();
        // The window is sized after super.show, so these attributes go to the window being shown.
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Worked example with a 1080-wide screen: the width is 540 + 50 - 100 = 490, and the
        // height is (540 + 50) * 3 / 5 - 100 = 354 - 100 = 254, using integer division.
        lp.width = (ScreenUtils.getScreenWidth(mContext) / 2) + 50 - 100;
        lp.height = ((ScreenUtils.getScreenWidth(mContext) / 2) + 50) * 3 / 5 - 100;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
        // Applied again on every show, so the system bars are hidden each time the prompt appears.
        setImmersiveMode();
        AnalyticsUtil.reportDialogShow(7);
    }
}
