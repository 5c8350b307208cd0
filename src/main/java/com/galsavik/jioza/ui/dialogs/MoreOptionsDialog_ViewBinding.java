/*
 * Fills each MoreOptionsDialog view field by id from a source view and clears all of those fields
 * again in unbind. Each lookup checks that the view exists and has the field's declared type.
 * After unbind, any method of the dialog that touches these fields fails with
 * NullPointerException.
 */
package com.galsavik.jioza.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsavik.jioza.R;

public class MoreOptionsDialog_ViewBinding implements Unbinder {
    private MoreOptionsDialog target;

    @UiThread
    public MoreOptionsDialog_ViewBinding(MoreOptionsDialog target) {
        // Searches under the dialog window's decor view, so the content layout must already be set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreOptionsDialog_ViewBinding(MoreOptionsDialog target, View source) {
        this.target = target;

        // Each id here must match the dialog's BindView annotation for the same field. The quoted
        // string is used only in the exception thrown when the view is missing or has the wrong
        // type.
        target.ly_remove_ad = Utils.findRequiredViewAsType(source, R.id.dGzk, "field 'ly_remove_ad'", LinearLayout.class);
        target.tv_remove_ads_prem_cast = Utils.findRequiredViewAsType(source, R.id.daFk, "field 'tv_remove_ads_prem_cast'", TextView.class);
        target.tv_dialog_remove = Utils.findRequiredViewAsType(source, R.id.dcnG, "field 'tv_dialog_remove'", TextView.class);
        target.ly_download = Utils.findRequiredViewAsType(source, R.id.diOY, "field 'ly_download'", LinearLayout.class);
        target.tv_dialog_download_prem_cast = Utils.findRequiredViewAsType(source, R.id.dfBX, "field 'tv_dialog_download_prem_cast'", TextView.class);
        target.tv_download = Utils.findRequiredViewAsType(source, R.id.ddYm, "field 'tv_download'", TextView.class);
        target.ly_downlaod_and_play = Utils.findRequiredViewAsType(source, R.id.dCNt, "field 'ly_downlaod_and_play'", LinearLayout.class);
        target.tv_dialog_downlaod_and_play_prem_cast = Utils.findRequiredViewAsType(source, R.id.dhdc, "field 'tv_dialog_downlaod_and_play_prem_cast'", TextView.class);
        target.tv_downlaod_and_play = Utils.findRequiredViewAsType(source, R.id.dhoK, "field 'tv_downlaod_and_play'", TextView.class);
        target.ly_favorite = Utils.findRequiredViewAsType(source, R.id.deTc, "field 'ly_favorite'", LinearLayout.class);
        target.tv_dialog_favorite = Utils.findRequiredViewAsType(source, R.id.dHku, "field 'tv_dialog_favorite'", TextView.class);
        target.ib_save_favorite = Utils.findRequiredViewAsType(source, R.id.dcWZ, "field 'ib_save_favorite'", ImageView.class);
        target.ly_all_view = Utils.findRequiredViewAsType(source, R.id.dfsi, "field 'ly_all_view'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreOptionsDialog target = this.target;
        // A second unbind throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a later unbind meets the null check above.
        this.target = null;

        target.ly_remove_ad = null;
        target.tv_remove_ads_prem_cast = null;
        target.tv_dialog_remove = null;
        target.ly_download = null;
        target.tv_dialog_download_prem_cast = null;
        target.tv_download = null;
        target.ly_downlaod_and_play = null;
        target.tv_dialog_downlaod_and_play_prem_cast = null;
        target.tv_downlaod_and_play = null;
        target.ly_favorite = null;
        target.tv_dialog_favorite = null;
        target.ib_save_favorite = null;
        target.ly_all_view = null;
    }
}
