/*
 * Screen that finds cast receivers on the local network with the Connect SDK discovery manager and
 * casts the video URL passed in the launching intent. onCreate registers the app and initialises
 * discovery, then initView attaches the list adapter and starts discovery. Discovery callbacks
 * change the sorted device list on the UI thread. A tap on a row stores the device in
 * selectedDevice and startPlay sends the media to it. After a successful cast, a promotion popup
 * may be shown; a preference counter caps it at three showings unless the user is ad-free.
 * onDestroy detaches the listener and stops discovery.
 */
package com.galsavik.jioza.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.galsavik.jioza.R;
import com.galsavik.jioza.base.BaseActivity;
import com.galsavik.jioza.core.ad.config.AdConfigManager;
import com.galsavik.jioza.common.utils.ToastUtils;
import com.galsavik.jioza.ui.popwindow.PopupBuilder;
import com.galsavik.jioza.util.AnalyticsUtil;
import com.galsavik.jioza.util.LanguageManager;
import com.galsavik.jioza.util.LinkUtils;
import com.galsavik.jioza.util.ResourceUtils;
import com.galsavik.jioza.util.SpUtils;

public class CastDeviceActivity extends BaseActivity {

    private static final String TAG = CastDeviceActivity.class.getSimpleName();
    private ArrayAdapter<ConnectableDevice> mDevicesAdapter;
    private DiscoveryManager mDiscoveryManager;
    private ConnectableDevice selectedDevice;
    /**
     * Video address taken from the intent; changeClarity may rewrite it before a cast, and every
     * cast and analytics call reads its current value.
     */
    private String playUrl;
    private String movieId, movieName;
    /**
     * Same object as this; the popup code uses it as the inflation context and checks it for
     * finishing.
     */
    private Activity mContext;

    @BindView(R.id.dCDH)
    ImageView ivBack;

    @BindView(R.id.dBoU)
    ImageView ivRefresh;

    @BindView(R.id.dBgY)
    ImageView ivCastLogo;
    @BindView(R.id.deLK)
    TextView tvCastTitle;
    @BindView(R.id.dfMK)
    TextView tvWifiAddress;
    @BindView(R.id.ddtO)
    ListView mDeviceList;
    @BindView(R.id.dDvO)
    TextView tv_no_device;


    @BindView(R.id.dEct)
    LinearLayout ll_choose_clarity;  //选择清晰度

    @BindView(R.id.dgmu)
    FrameLayout fl_1080;   //1080P

    @BindView(R.id.dgcX)
    TextView fl_720;       //720P


    @Override
    protected int getLayoutId() {
        return R.layout.a17stop_width;
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DiscoveryManager.init must run before initView, which calls
        // DiscoveryManager.getInstance().
        DIALService.registerApp(ResourceUtils.getString(R.string.app_name));
        DiscoveryManager.init(getApplicationContext());

        mContext = this;
        playUrl = getIntent().getStringExtra("playUrl");
        movieId = getIntent().getStringExtra("movieId");
        movieName = getIntent().getStringExtra("movieName");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The adapter is created in initView, so it exists here; an empty list at close is
        // reported as a search result with no devices.
        if (mDevicesAdapter.getCount() == 0) {
            AnalyticsUtil.trackCastSearchResult("2", movieId, movieName, "1");
        }

        // Removing the listener before stopping keeps later discovery callbacks from posting work
        // that touches this activity's adapter.
        mDiscoveryManager.removeListener(discoveryManagerListener);
        DiscoveryManager.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground re-reads the Wi-Fi label and redraws the list; it does not
        // restart discovery.
        refresh();
    }

    private void initView() {

        // Runs first so the Wi-Fi label is filled before the list and discovery are set up.
        checkWiFi();

        mDevicesAdapter = new DeviceAdapter(this);
        mDeviceList.setAdapter(mDevicesAdapter);

        mDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field because startPlay and its callbacks read the chosen device from
                // here, not from a parameter.
                selectedDevice = (ConnectableDevice) parent.getItemAtPosition(position);
                startPlay();
            }

        });

        mDiscoveryManager = DiscoveryManager.getInstance();
        mDiscoveryManager.registerDefaultDeviceTypes();
        mDiscoveryManager.setPairingLevel(DiscoveryManager.PairingLevel.OFF);
        mDiscoveryManager.setServiceIntegration(true);
        mDiscoveryManager.addListener(discoveryManagerListener);
        // Discovery starts only after the listener is added, so the first devices found reach the
        // list; the refresh spin then starts.
        DiscoveryManager.getInstance().start();
        startRefresh();
    }

    private void checkWiFi() {
        String wifiName = LinkUtils.getSsid();
        // No SSID shows a prompt to turn on Wi-Fi; if the SSID contains "ssid", the name comes
        // from LinkUtils.getWifiName instead.
        if (TextUtils.isEmpty(wifiName)) {
            tvWifiAddress.setText("Open you wifi");
        } else {
            if (wifiName.contains("ssid")) {
                wifiName = LinkUtils.getWifiName();
            }

            tvWifiAddress.setText("Wifi:" + wifiName);
        }
    }

    private void startDLNAService() {
    }

    /**
     * Does nothing when no device is selected or the device has no MediaPlayer capability; any
     * exception thrown while building or sending the request is shown as a "play fail" toast.
     */
    private void startPlay() {
        try {
            if (selectedDevice != null) {
                if (selectedDevice.getCapability(MediaPlayer.class) != null) {
                    MediaInfo mediaInfo = new MediaInfo.Builder(playUrl, "video/*")
                            .setTitle(movieName)
                            .setDescription(movieName)
                            .build();
                    selectedDevice.getCapability(MediaPlayer.class).playMedia(mediaInfo, false, new MediaPlayer.LaunchListener() {
                        @Override
                        public void onSuccess(MediaPlayer.MediaLaunchObject object) {
                            // selectedDevice is read when the callback arrives, so a tap in the
                            // meantime changes the name recorded.
                            AnalyticsUtil.trackCastEvent("1", movieId, movieName, "1", "2", "1",
                                    selectedDevice == null ? "" : selectedDevice.getFriendlyName(), "", playUrl);
                            ToastUtils.show("play success");
                            show_Cast_Num_Dialog();
                        }

                        @Override
                        public void onError(ServiceCommandError error) {
                            // The failure reason sent to analytics joins the message and the code
                            // with a colon, for example "timeout:500".
                            Log.e("Error", "Error playing video", error);
                            AnalyticsUtil.trackCastEvent("1", movieId, movieName, "1", "2", "2",
                                    selectedDevice == null ? "" : selectedDevice.getFriendlyName(), error.getMessage() + ":" + error.getCode(), playUrl);

                            ToastUtils.show("play fail:" + error.getMessage());
                        }
                    });
                }
            }
        } catch (Exception e) {
            ToastUtils.show("play fail:" + e.getMessage());
        }

    }

    /**
     * Every callback posts its work with Util.runOnUI, so the adapter is only changed on the UI
     * thread, whichever thread discovery reports from.
     */
    private DiscoveryManagerListener discoveryManagerListener = new DiscoveryManagerListener() {

        @Override
        public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
            Util.runOnUI(new Runnable() {

                @Override
                public void run() {
                    // Stays -1 unless the loop places the device, so the append below can tell
                    // whether any slot was found.
                    int index = -1;

                    // keep the list sorted by name; a device seen again replaces its old entry
                    for (int i = 0; i < mDevicesAdapter.getCount(); i++) {
                        ConnectableDevice currentDevice = mDevicesAdapter.getItem(i);

                        // A device with no friendly name is sorted by its model name; both names
                        // are worked out again on each pass.
                        String newDeviceName = device.getFriendlyName() != null ? device.getFriendlyName() : device.getModelName();
                        String currentDeviceName = currentDevice.getFriendlyName() != null ? currentDevice.getFriendlyName() : currentDevice.getModelName();

                        if (currentDevice.getIpAddress().equals(device.getIpAddress())
                                && currentDevice.getFriendlyName().equals(device.getFriendlyName())
                                && (!manager.isServiceIntegrationEnabled() && currentDevice.getServiceId().equals(device.getServiceId()))) {
                            index = i;
                            mDevicesAdapter.remove(currentDevice);
                            mDevicesAdapter.insert(device, index);

                            break;
                        }

                        // Inserts before the first entry whose name is greater, ignoring case:
                        // adding "Bedroom TV" to ["Attic", "Kitchen"] passes "Attic", stops at
                        // "Kitchen" with index 1, and gives ["Attic", "Bedroom TV", "Kitchen"].
                        if (newDeviceName.compareToIgnoreCase(currentDeviceName) < 0) {
                            index = i;
                            mDevicesAdapter.insert(device, index);

                            break;
                        }
                    }

                    // Reached when the list is empty or no existing name sorts after the new one,
                    // so the device goes at the end.
                    if (index == -1) {
                        mDevicesAdapter.add(device);
                    }
                }
            });
        }

        @Override
        public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {
            Util.runOnUI(new Runnable() {

                @Override
                public void run() {
                    // The entry is the same object, so a redraw is enough to show changed details.
                    mDevicesAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
            Util.runOnUI(new Runnable() {

                @Override
                public void run() {
                    mDevicesAdapter.remove(device);
                }
            });
        }

        @Override
        public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {
            Util.runOnUI(new Runnable() {

                @Override
                public void run() {
                    // A discovery failure empties the whole list, not only the failed service's
                    // devices.
                    mDevicesAdapter.clear();
                }
            });
        }
    };

    /**
     * Row adapter for the device list; it passes 0 as the resource because getView inflates its
     * own row layout.
     */
    private class DeviceAdapter extends ArrayAdapter<ConnectableDevice> {
        private LayoutInflater inflater;

        public DeviceAdapter(Context context) {
            super(context, 0);

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // Reuses a recycled row when the ListView offers one and inflates the row layout only
            // when none is given.
            if (v == null)
                v = inflater.inflate(R.layout.q10stop_timer, null);

            ConnectableDevice device = getItem(position);

            // A missing item leaves the row as it is, so a recycled row may still show the
            // previous name.
            if (device == null)
                return v;

            TextView name = v.findViewById(R.id.ddMY);
            name.setText(device.getFriendlyName());

            return v;
        }
    }


    /**
     * Back closes the screen. The logo and the refresh icon both log a refresh event and restart
     * the spin. The 1080 option rewrites the URL and hides the chooser, and the 720 option only
     * hides it.
     */
    @OnClick({R.id.dCDH, R.id.dBoU, R.id.dBgY, R.id.dgmu, R.id.dgcX})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dCDH:
                finish();
                break;
            case R.id.dBgY:
            case R.id.dBoU:
                AnalyticsUtil.trackCastEvent("2", movieId, movieName, "1", "1", "",
                        selectedDevice == null ? "" : selectedDevice.getFriendlyName(), "", playUrl);
                // Only the spin, the Wi-Fi label and a redraw are refreshed; discovery keeps the
                // list it already has.
                startRefresh();
                refresh();
                break;

            case R.id.dgmu:   // 单击选择1080P

                changeClarity();
                ll_choose_clarity.setVisibility(View.GONE);
                break;

            case R.id.dgcX:   // 单击选择720P
                ll_choose_clarity.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Replaces every "/720/" segment with "/1080/", so "a/720/b.mp4" becomes "a/1080/b.mp4"; a URL
     * without that segment is left unchanged.
     */
    private void changeClarity() {
        if (!TextUtils.isEmpty(playUrl)) {
            playUrl = playUrl.replace("/720/", "/1080/");
            Log.d(TAG, "changeClarity: " + playUrl);
        }
    }

    /**
     * The null check guards a call made before initView has created the adapter.
     */
    private void refresh() {
        checkWiFi();
        if (mDevicesAdapter != null) {
            mDevicesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The empty-state label is only updated when the spin animation ends, from the device count at
     * that moment; devices added later do not change it until the next refresh.
     */
    private void startRefresh() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.x22days_hateful);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setAnimationListener(new  Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mDevicesAdapter.getCount() > 0) {
                    if (tv_no_device != null)
                        tv_no_device.setVisibility(View.GONE);
                } else {
                    if (tv_no_device != null)
                        tv_no_device.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ivRefresh.startAnimation(rotateAnimation);
    }


    /**
     * 投影界面弹窗，最多显示三次
     */
    private void show_Cast_Num_Dialog() {
        // Returns without showing anything when the user is ad-free, the activity is finishing, or
        // the stored count has reached 3.
        if (AdConfigManager.getInstance().isAdFree()) {
            return;
        }

        if (mContext == null || mContext.isFinishing()) {
            return;
        }

        // Counter kept in preferences under "CAST_EXPERIENCES_NUM" and read as 0 if it has never
        // been stored.
        int cast_num = (int) SpUtils.get(mContext, "CAST_EXPERIENCES_NUM", 0);

        if (cast_num >= 3) {
            return;
        }

        View v = LayoutInflater.from(mContext).inflate(R.layout.k10index_underline, null);
        PopupWindow   mCastNumWindow = new PopupBuilder(v, null).build();
        TextView tv_cast_num = v.findViewById(R.id.dGAt);
        TextView tv_cast_hint = v.findViewById(R.id.dftf);
        LinearLayout btn_cast = v.findViewById(R.id.dERd);
        TextView tv_btn_get = v.findViewById(R.id.dbuW);
        TextView tv_later = v.findViewById(R.id.ddHe);
        tv_later.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  // 下划线

        // Shows the remaining count as 2 - cast_num, counting this showing: 2 on the first showing
        // (cast_num 0) and 0 on the third (cast_num 2).
        tv_cast_num.setText(LanguageManager.getInstance().getText(800) + (2 - cast_num));
        tv_cast_hint.setText(LanguageManager.getInstance().getText(794));

        tv_btn_get.setText(ResourceUtils.getString(R.string.Get_Premium));

        btn_cast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument 6 matches the popup id passed to trackPopupShow below, so
                // click and show events can be matched.
                AnalyticsUtil.trackPopupClick(5, 6);
                RemoveAdActivity.startActivity(mContext, 17, "");
                mCastNumWindow.dismiss();
            }
        });

        // A tap anywhere on the popup's root view dismisses it and is logged as a separate click
        // type.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.trackPopupClick(6, 6);
                mCastNumWindow.dismiss();
            }
        });

        tv_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCastNumWindow.dismiss();
                AnalyticsUtil.trackPopupClick(2, 6);
            }
        });

        // 存储次数，最多显示3次
        SpUtils.put(mContext, "CAST_EXPERIENCES_NUM", ++cast_num);
        // The pre-increment above stores the count after this showing, so 0 becomes 1, and the
        // fourth call returns at the count check.
        AnalyticsUtil.trackPopupShow(6);
    }


}
