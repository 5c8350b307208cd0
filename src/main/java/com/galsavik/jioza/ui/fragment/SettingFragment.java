/*
 * Settings screen that shows account, background-play, ad and cache controls and routes taps to
 * pages, dialogs and event tracking. Once the view exists, onViewCreated stores the activity and
 * hides the ads row according to stored flags. Each onResume reapplies the login-dependent row
 * visibility and the reward red dot. Clicks from every listed id go through onAction, which starts
 * PageContainerActivity with a page value, opens the store listing, shows a logout or clear-cache
 * dialog, or copies the switch state into DataSource. A bus subscription keeps the latest header
 * bitmap from user info events.
 */
package com.galsavik.jioza.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.App;
import com.galsavik.jioza.core.ad.manager.RewardAdManager;
import com.galsavik.jioza.common.account.AccountManager;
import com.galsavik.jioza.data.DataSource;
import com.galsavik.jioza.data.event.UserInfoEvent;
import com.galsavik.jioza.mvc.model.UserInfo;
import com.galsavik.jioza.ui.activity.PageContainerActivity;
import com.galsavik.jioza.ui.activity.PageType;
import com.galsavik.jioza.ui.dialogs.ClearCacheDialog;
import com.galsavik.jioza.ui.dialogs.LogoutDialog;
import com.galsavik.jioza.ui.widget.SwitchButton;
import com.galsavik.jioza.util.SpUtils;
import com.galsavik.jioza.util.PrefUtils;
import com.galsavik.jioza.util.LanguageManager;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.CacheUtil;
import com.galsavik.jioza.util.EventTracker;
import com.galsavik.jioza.util.RxBus;
import com.galsavik.jioza.view.CircleImageView;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Date;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SettingFragment extends BaseFragment2 {
  Dialog dialog;

  private boolean isOnResume;
  @BindView(R.id.ddGG)
  CircleImageView civ_user_head;
  @BindView(R.id.dddF)
  View view_down_dot;

  @BindView(R.id.dfgV)
  SwitchButton switchQuick;
  @BindView(R.id.dDag)
  RelativeLayout rl_quick;
  @BindView(R.id.dChW)
  View ly_ads_isshow;
  @BindView(R.id.dAbL)
  RelativeLayout rl_pro_info;
  @BindView(R.id.ddFW)
  SwitchCompat mSwitchActivate;

  @BindView(R.id.deXM)
  TextView tv_user_name;
  @BindView(R.id.dHWG)
  TextView tv_power_bg;
  @BindView(R.id.dCEQ)
  TextView tv_pro;
  @BindView(R.id.dFnQ)
  TextView tv_login;
  @BindView(R.id.dhPf)
  TextView tv_sign_out;
  @BindView(R.id.dIvE)
  LinearLayout ll_login;
  @BindView(R.id.dhiW)
  TextView tv_search;
  /**
   * Activity captured in onViewCreated; the profile click starts its intent through it, so that
   * click relies on the view having been created first.
   */
  private FragmentActivity context;
  /**
   * Latest header bitmap taken from a UserInfoEvent on the bus; null until such an event arrives.
   */
  private Bitmap chooseHeader;

  // Opens the container activity showing the given page.
  private void gotoDetail(PageType page) {
    Intent intent = new Intent(getActivity(), PageContainerActivity.class);
    // The page travels as page.getValue() under the "BUNDLE_KEY_PAGE" extra; the profile click
    // builds the same extra by hand.
    intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());

    getActivity().startActivity(intent);
  }

  private void gotoGP() {
    String appPackageName = getContext().getPackageName();
    // The listing URL ends with the running app's package name, read at click time.
    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
    startActivity(marketIntent);
  }

  /**
   * Hides the ads row unless download mode or the priority switch is on and a rewarded ad has
   * already been shown. It only ever sets GONE, so otherwise the row keeps the visibility the
   * layout gives it. Example: DOWNLOAD_MODE true and isAdShown false hides it; DOWNLOAD_MODE true
   * and isAdShown true leaves it as is; both flags false hides it whatever the ad state.
   */
  private void initView(View view) {
    ll_login = view.findViewById(R.id.dIvE);
    tv_login = view.findViewById(R.id.dFnQ);
    tv_sign_out = view.findViewById(R.id.dhPf);

    // The two flags come from different preference helpers; the cast on SpUtils.get needs a
    // Boolean under that key, with FALSE passed as the default.
    boolean isDownload = PrefUtils.getBoolean(App.getContext(), "DOWNLOAD_MODE", false);
    boolean isPriority = (Boolean) SpUtils.get(App.getContext(), "PRIORITY_SWITCH_STATUS", Boolean.FALSE);
    boolean rewardedVideosShown = RewardAdManager.getInstance().isAdShown();
    if (isDownload || isPriority) {
      if (!rewardedVideosShown) {
        ly_ads_isshow.setVisibility(View.GONE);
      }
    } else {
      ly_ads_isshow.setVisibility(View.GONE);
    }

  }

  @Override
  protected int getLayoutId() {
    return R.layout.d22setup_image;
  }

  @Override
  protected void lazyLoad() {

  }


  /**
   * Every listed id is routed here; ids with no case below, such as dFbz and dDer, reach default
   * and do nothing.
   */
  @OnClick({R.id.dFnQ, R.id.dhPf, R.id.dAbL, R.id.ddFW, R.id.dbDo, R.id.dFFl, R.id.dFbz, R.id.dgkv, R.id.dCTf, R.id.ddOX, R.id.dDer})
  public void onAction(View view) {
    switch (view.getId()) {
      case R.id.dFnQ:
        EventTracker.trackEvent("10");
        break;
      case R.id.dAbL:
        Intent intent = new Intent(getActivity(), PageContainerActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", PageType.PROFILE.getValue());
        // Started through the activity cached in onViewCreated rather than getActivity().
        context.startActivity(intent);
        if (AccountManager.isLoggedIn()) {
          EventTracker.trackEvent("20");
        } else {
          EventTracker.trackEvent("20");
        }
        break;
      case R.id.dhPf:
        EventTracker.trackEvent("7");
        LogoutDialog dialog = new LogoutDialog(this.getActivity());
        // The listener ignores result and data: any callback logs out and then refreshes the
        // account rows at once.
        dialog.setLogoutListener(new LogoutDialog.OnResultListener() {
          @Override
          public void onResult(int result, Object data) {
            AccountManager.logout(true);
            setLoginStateUI();
          }
        });
        dialog.show();
        break;
      case R.id.ddFW:
        // Read after the click has already toggled the switch, so the new checked state is what
        // lands in the static DataSource.playBackground.
        DataSource.playBackground = mSwitchActivate.isChecked();
        break;
      case R.id.dFFl:
        EventTracker.trackEvent("4");
        gotoDetail(PageType.ABOUT);
        break;
      case R.id.dbDo:
        gotoGP();
        EventTracker.trackEvent("2");
        break;
      case R.id.dgkv:
        EventTracker.trackEvent("6");
        gotoDetail(PageType.FEEDBACK);
        break;
      case R.id.dCTf:
      // Both ids open the same confirmation dialog and send the same event.
      case R.id.ddOX:
        showClearCacheDialog();
        EventTracker.trackEvent("19");
        break;
      default:
        break;
    }
  }

  // Shows the red dot once the reward cooldown (in hours) has passed and a rewarded video is available.
  private void isShowRewardVideoRedPoint() {
    float time = (Float) SpUtils.get(getActivity(), "ADTIME_TIME_NEW4", 0F);
    long oldTime = (Long) SpUtils.get(getActivity(), "ADTIME_REWARDED_VIDEOS_END_TIME", 0L);
    long newTime = new Date().getTime();
    // The stored time is in hours as a float; for example 2.0 gives 2 × 1000 × 60 × 60 = 7,200,000
    // ms, so the dot stays off until two hours after the stored end time.
    boolean isTimeOut = (newTime - oldTime) >= time * 1000 * 60 * 60;
    // An oldTime of 0 means no end time was ever stored, so the cooldown counts as passed and only
    // rewarded-video availability decides.
    if ((oldTime != 0 && !isTimeOut)) {
      view_down_dot.setVisibility(View.GONE);
    } else if (MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_AD_UNIT_ID")) {
      view_down_dot.setVisibility(View.VISIBLE);
    } else {
      view_down_dot.setVisibility(View.GONE);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();

    isOnResume = true;
    // Refreshed on every resume so account changes made elsewhere show when the screen returns.
    setLoginStateUI();
    isShowRewardVideoRedPoint();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    context = getActivity();
    // initView dereferences ly_ads_isshow, so the view binding must already be in place at this
    // point.
    initView(view);
  }

  private void showClearCacheDialog() {
    ClearCacheDialog clearCacheDialog = new ClearCacheDialog(getContext());
    clearCacheDialog.setClearCacheListener(new ClearCacheDialog.OnClearCacheListener() {
      @Override
      public void onConfirm() {
        // The cache is cleared before the toast; the toast text comes from a string resource, not
        // from LanguageManager.
        CacheUtil.clearCache();
        ToastUtils.show(ResourceUtils.getString(R.string.setting_delete_success));
      }

      @Override
      public void onCancel() {

      }
    });
    // The dialog is created fresh on each call, so this check only concerns the new instance.
    if (!clearCacheDialog.isShowing())
      clearCacheDialog.show();


  }

  /**
   * Public and also called from the logout callback, so it returns early when the fragment is
   * detached or its views are gone. In download mode the rows follow AccountManager: logged in
   * shows sign-out and pro info with the user's name, logged out shows the login row; outside
   * download mode all four are hidden.
   */
  public void setLoginStateUI() {
    if (!isAdded()) {
      return;
    }
    // These fields are null after unbind clears them.
    if (ll_login == null || tv_sign_out == null) {
      return;
    }
    if (DataSource.isDownload()) {
      rl_quick.setVisibility(View.VISIBLE);
      if (AccountManager.isLoggedIn()) {
        UserInfo account = AccountManager.getCurrentAccount();

        ll_login.setVisibility(View.GONE);
        tv_sign_out.setVisibility(View.VISIBLE);
        rl_pro_info.setVisibility(View.VISIBLE);
        // Reads user_name from the current account, relying on getCurrentAccount returning an
        // account whenever isLoggedIn is true.
        tv_user_name.setText(account.user_name);
      } else {
        ll_login.setVisibility(View.VISIBLE);
        tv_sign_out.setVisibility(View.GONE);
        rl_pro_info.setVisibility(View.GONE);
      }
    } else {
      rl_quick.setVisibility(View.GONE);
      ll_login.setVisibility(View.GONE);
      tv_sign_out.setVisibility(View.GONE);
      rl_pro_info.setVisibility(View.GONE);
    }
    // The quick switch and login rows end up hidden in every state.
    rl_quick.setVisibility(View.GONE);
    ll_login.setVisibility(View.GONE);
  }

  @Override
  protected void setViewText() {
    // Labels come from LanguageManager by numeric key rather than from string resources, so they
    // follow its selected language.
    tv_power_bg.setText(LanguageManager.getInstance().getString(609));
    tv_sign_out.setText(LanguageManager.getInstance().getString(333));
    tv_pro.setText(LanguageManager.getInstance().getString(492));
    tv_login.setText(LanguageManager.getInstance().getString(231));
    tv_search.setText(LanguageManager.getInstance().getString(274));
  }

  @Override
  protected Subscription subscribeEvents() {
    // Events are handled on the main thread, and errors go to the shared RxBus error action.
    return RxBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(new Action1<Object>() {
              @Override
              public void call(Object object) {
                // The "islogin" string signal is skipped; of the rest, only UserInfoEvent is used
                // and other objects are ignored.
                if (!object.equals("islogin")) {
                  if (object instanceof UserInfoEvent) {
                    chooseHeader = ((UserInfoEvent) object).getUserHeader();

                  }
                }
              }
            }).subscribe(RxBus.getErrorAction());
  }
}
