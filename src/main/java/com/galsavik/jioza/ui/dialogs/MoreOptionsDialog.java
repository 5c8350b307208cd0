/*
 * A dialog with download, download-and-play, remove-ads and favorite rows. Each row tap calls the
 * matching MoreOptionsListener method and then dismisses the dialog, and dismiss also calls
 * onCancel. onCreate wires these rows, shows the favorite state from CacheManager and sets the
 * premium badges from AdConfigManager and two stored trial counts. It then sizes the window: a
 * full-width bottom sheet when layoutMode is 1, otherwise a full-height panel a third of the
 * screen wide on the right. The view fields stay null until the binding class fills them.
 */
package com.galsavik.jioza.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galsavik.jioza.R;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.downservice.movieservice.CacheManager;
import com.galsavik.jioza.util.LanguageManager;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.ScreenUtils;
import com.galsavik.jioza.util.SpUtils;

public class MoreOptionsDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    @BindView(R.id.dGzk)
    LinearLayout ly_remove_ad;
    @BindView(R.id.daFk)
    TextView tv_remove_ads_prem_cast;
    @BindView(R.id.dcnG)
    TextView tv_dialog_remove;
    @BindView(R.id.diOY)
    LinearLayout ly_download;
    @BindView(R.id.dfBX)
    TextView tv_dialog_download_prem_cast;
    @BindView(R.id.ddYm)
    TextView tv_download;
    @BindView(R.id.dCNt)
    LinearLayout ly_downlaod_and_play;
    @BindView(R.id.dhdc)
    TextView tv_dialog_downlaod_and_play_prem_cast;
    @BindView(R.id.dhoK)
    TextView tv_downlaod_and_play;
    @BindView(R.id.deTc)
    LinearLayout ly_favorite;
    @BindView(R.id.dHku)
    TextView tv_dialog_favorite;
    @BindView(R.id.dcWZ)
    ImageView ib_save_favorite;
    @BindView(R.id.dfsi)
    LinearLayout ly_all_view;

    private Activity ownerActivity;
    private boolean showDownloadOptions;
    private MoreOptionsListener optionsListener;
    private int layoutType;
    private int layoutMode;
    /**
     * Used only to look up the favorite state each time onCreate runs.
     */
    private String movieId;

    public MoreOptionsDialog(Context context, MoreOptionsListener moreOptionsListener, int layoutMode, int layoutType, String movieId, boolean showDownloadOptions) {
        super(context, R.style.NoBackGroundDialog);
        // show casts this context to Activity, so anything other than an Activity fails there with
        // ClassCastException.
        this.mContext = context;
        this.optionsListener = moreOptionsListener;
        this.showDownloadOptions = showDownloadOptions;
        this.layoutType = layoutType;
        this.layoutMode = layoutMode;
        this.movieId = movieId;
    }

    private void setupListeners() {
        // In every row handler the listener receives its action before dismiss, so a tap produces
        // two callbacks: the action first, then onCancel.
        ly_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsListener.onDownloadClick();
                dismiss();
            }
        });

        ly_downlaod_and_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsListener.onDownloadAndPlayClick();
                dismiss();
            }
        });

        ly_remove_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsListener.onRemoveAdsClick();
                dismiss();
            }
        });

        ly_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsListener.onFavoriteClick();
                dismiss();
            }
        });

        // The favorite state is read once when the dialog is created; toggling it elsewhere does
        // not update an open dialog.
        if (CacheManager.getInstance().isFavorite(movieId)) {
            ib_save_favorite.setSelected(true);
            tv_dialog_favorite.setText(LanguageManager.getInstance().getString(648));
        } else {
            ib_save_favorite.setSelected(false);
            tv_dialog_favorite.setText(LanguageManager.getInstance().getString(615));
        }

        if (AdConfigManager.getInstance().isAdFree()) {
            updatePremiumVisibility(true);
        } else {
            updatePremiumVisibility(false);
        }
    }

    /**
     * When premium, all three badges are shown and the remove-ads row is hidden. Otherwise the row
     * is shown and each badge depends on its trial count.
     */
    private void updatePremiumVisibility(boolean isPremium) {
        ly_remove_ad.setVisibility(View.VISIBLE);

        if (isPremium) {
            tv_remove_ads_prem_cast.setVisibility(View.VISIBLE);
            tv_dialog_download_prem_cast.setVisibility(View.VISIBLE);
            tv_dialog_downlaod_and_play_prem_cast.setVisibility(View.VISIBLE);
            ly_remove_ad.setVisibility(View.GONE);
        } else {
            ly_remove_ad.setVisibility(View.VISIBLE);

            // A missing key gives the default of 3. The stored value must be an Integer, or the
            // cast throws ClassCastException.
            int downLeftDownloadCount = (int) SpUtils.get(ResourceUtils.getContext(), "DOW_EXPERIENCES_NUM", 3);
            int castLeftDownloadCount = (int) SpUtils.get(ResourceUtils.getContext(), "CAST_EXPERIENCES_NUM", 3);

            // the premium badge shows only while the free trial count is still full
            if (castLeftDownloadCount < 3) {
                tv_dialog_downlaod_and_play_prem_cast.setVisibility(View.GONE);
            } else {
                tv_dialog_downlaod_and_play_prem_cast.setVisibility(View.VISIBLE);
            }

            if (downLeftDownloadCount < 3) {
                tv_dialog_download_prem_cast.setVisibility(View.GONE);
            } else {
                tv_dialog_download_prem_cast.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss, whether from a row tap or from any other caller, reports onCancel after
        // the dialog closes.
        super.dismiss();
        optionsListener.onCancel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.o17cobwebs_password;
    }

    @Override
    public void refreshTexts() {
        tv_download.setText(LanguageManager.getInstance().getString(137));
        tv_downlaod_and_play.setText(LanguageManager.getInstance().getString(803));
        tv_dialog_remove.setText(LanguageManager.getInstance().getString(671));
        // Always sets the text for the non-favorite state, so calling this after setupListeners
        // replaces the favorited label.
        tv_dialog_favorite.setText(LanguageManager.getInstance().getString(615));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupListeners();
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setAttributes(lp);
        // The root layout's declared height is copied below. It may be an exact size or a
        // MATCH_PARENT or WRAP_CONTENT constant.
        ViewGroup.LayoutParams params = ly_all_view.getLayoutParams();
        if (layoutMode == 1) {
            lp.width = ScreenUtils.getScreenWidth(mContext);
            lp.height = params.height;
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.buttom_to_up);
        } else {
            // Worked example: on a 1080-wide screen the side panel is 360 wide, while mode 1 would
            // be 1080.
            lp.width = ScreenUtils.getScreenWidth(mContext) / 3;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            win.setGravity(Gravity.RIGHT);
            win.setWindowAnimations(R.style.right_to_left);
        }


        // This call applies the new size, gravity and animations; the earlier call only reapplied
        // the unchanged attributes.
        win.setAttributes(lp);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void show() {
        // If the owning activity is finishing, the dialog is not shown.
        if (((Activity) mContext).isFinishing()) return;
        super.show();
    }

    /**
     * onCancel is called on every dismiss, including after each of the other four callbacks.
     */
    public interface MoreOptionsListener {
        void onDownloadClick();

        void onDownloadAndPlayClick();

        void onRemoveAdsClick();

        void onFavoriteClick();

        void onCancel();
    }
}
