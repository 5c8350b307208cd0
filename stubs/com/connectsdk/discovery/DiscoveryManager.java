// Stand-in for Connect SDK (com.connectsdk), the casting library; not the real library.
//
// Devices are not searched for on the network: they come from a setting.
//   SharedPreferences file "connectsdk", key "devices": a string of entries separated by ';',
//   each "Name=http://127.0.0.1:PORT" (a display name, '=', and the device's loopback base URL).
//   Example: "Living Room=http://127.0.0.1:8099;Bedroom=http://localhost:8100"
//   Blank entries, entries without a name, and addresses that are not http(s) on a loopback host
//   are skipped. The setting is read each time start() runs.
package com.connectsdk.discovery;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.connectsdk.device.ConnectableDevice;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {
    public static final String PREFS_NAME = "connectsdk";
    public static final String KEY_DEVICES = "devices";
    private static final String TAG = "DiscoveryManager";

    public enum PairingLevel {
        OFF,
        ON
    }

    private static DiscoveryManager instance;

    private final Context context;
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    /** Devices reported by the running discovery, keyed by name and address. */
    private final Map<String, ConnectableDevice> found = new LinkedHashMap<>();
    private boolean defaultTypesRegistered;
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private boolean serviceIntegration;

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    /** Makes the shared manager; a manager made for another application context is replaced. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            if (instance != null) instance.stop();
            instance = new DiscoveryManager(app);
        }
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    /** Registers the one device type this stand-in knows: a device reached over HTTP. */
    public void registerDefaultDeviceTypes() {
        defaultTypesRegistered = true;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    public void setServiceIntegration(boolean enabled) {
        serviceIntegration = enabled;
    }

    public boolean isServiceIntegrationEnabled() {
        return serviceIntegration;
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reads the "devices" setting and tells the listeners, on this thread: onDeviceAdded for each
     * device not yet reported, onDeviceRemoved for a reported one no longer in the setting.
     */
    public void start() {
        if (!defaultTypesRegistered) registerDefaultDeviceTypes();
        Map<String, ConnectableDevice> current = new LinkedHashMap<>();
        for (ConnectableDevice device : readDevices()) {
            current.put(device.getFriendlyName() + "=" + device.getAddress(), device);
        }
        List<ConnectableDevice> removed = new ArrayList<>();
        List<ConnectableDevice> added = new ArrayList<>();
        synchronized (found) {
            for (Map.Entry<String, ConnectableDevice> e : new ArrayList<>(found.entrySet())) {
                if (!current.containsKey(e.getKey())) {
                    found.remove(e.getKey());
                    removed.add(e.getValue());
                }
            }
            for (Map.Entry<String, ConnectableDevice> e : current.entrySet()) {
                if (!found.containsKey(e.getKey())) {
                    found.put(e.getKey(), e.getValue());
                    added.add(e.getValue());
                }
            }
        }
        for (ConnectableDevice device : removed) {
            for (DiscoveryManagerListener l : listeners) l.onDeviceRemoved(this, device);
        }
        for (ConnectableDevice device : added) {
            for (DiscoveryManagerListener l : listeners) l.onDeviceAdded(this, device);
        }
    }

    /** Stops discovery and forgets what it found, so the next start() reports every device again. */
    public void stop() {
        synchronized (found) {
            found.clear();
        }
    }

    private List<ConnectableDevice> readDevices() {
        List<ConnectableDevice> devices = new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String setting = prefs.getString(KEY_DEVICES, "");
        if (setting == null) return devices;
        for (String entry : setting.split(";")) {
            int eq = entry.indexOf('=');
            if (eq <= 0) {
                if (!entry.trim().isEmpty()) Log.w(TAG, "skipping device entry without a name: " + entry);
                continue;
            }
            String name = entry.substring(0, eq).trim();
            String address = entry.substring(eq + 1).trim();
            if (name.isEmpty() || !isLoopbackHttp(address)) {
                Log.w(TAG, "skipping device entry: " + entry);
                continue;
            }
            devices.add(new ConnectableDevice(name, address));
        }
        return devices;
    }

    private static boolean isLoopbackHttp(String address) {
        try {
            URL url = new URL(address);
            String protocol = url.getProtocol();
            if (!"http".equals(protocol) && !"https".equals(protocol)) return false;
            String host = url.getHost();
            if ("localhost".equalsIgnoreCase(host)) return true;
            // Only literal addresses are accepted, so no name lookup happens here.
            if (!host.matches("[0-9.]+") && !host.startsWith("[")) return false;
            return InetAddress.getByName(host).isLoopbackAddress();
        } catch (Exception e) {
            return false;
        }
    }
}
