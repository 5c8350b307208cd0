// Stand-in for Connect SDK (com.connectsdk), the casting library; not the real library.
// A device here is a name and an HTTP address (see DiscoveryManager); it is not rebuilt from the
// real protocols.
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ConnectableDevice {
    /** The one kind of service these devices offer. */
    public static final String SERVICE_ID = "HTTPCast";

    private final String friendlyName;
    private final String address;
    private final String ipAddress;
    private final MediaPlayer mediaPlayer = new HttpMediaPlayer();

    /**
     * @param friendlyName the name shown to the user
     * @param address      the device's base URL, e.g. http://127.0.0.1:8099
     */
    public ConnectableDevice(String friendlyName, String address) {
        this.friendlyName = friendlyName;
        this.address = address.endsWith("/") ? address.substring(0, address.length() - 1) : address;
        String host;
        try {
            host = new URL(this.address).getHost();
        } catch (IOException e) {
            host = "";
        }
        this.ipAddress = host;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /** The setting names no model, so there is none. */
    public String getModelName() {
        // Connect SDK answers with the model name read from the device's service description
        // during discovery, while this stub always answers null.
        return null;
    }

    /** The host part of the device's address. */
    public String getIpAddress() {
        return ipAddress;
    }

    public String getServiceId() {
        return SERVICE_ID;
    }

    /** The device's base URL. */
    public String getAddress() {
        return address;
    }

    /** The capability of that type if the device has it (only MediaPlayer), else null. */
    public <T> T getCapability(Class<T> capability) {
        if (capability.isInstance(mediaPlayer)) {
            return capability.cast(mediaPlayer);
        }
        return null;
    }

    @Override
    public String toString() {
        return friendlyName;
    }

    /** POSTs the media to <address>/cast/play and answers on the main thread. */
    private class HttpMediaPlayer implements MediaPlayer {
        @Override
        public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            Thread worker = new Thread(() -> {
                HttpURLConnection conn = null;
                try {
                    String body = "url=" + enc(mediaInfo.getUrl())
                            + "&mime=" + enc(mediaInfo.getMimeType())
                            + "&title=" + enc(mediaInfo.getTitle())
                            + "&loop=" + shouldLoop;
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    conn = (HttpURLConnection) new URL(address + "/cast/play").openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    String app = DIALService.registeredApp();
                    if (app != null) conn.setRequestProperty("X-Cast-App", app);
                    conn.setFixedLengthStreamingMode(bytes.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(bytes);
                    }
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        String answer = read(conn.getInputStream());
                        MediaLaunchObject launched = new MediaLaunchObject(mediaInfo, answer);
                        main.post(() -> listener.onSuccess(launched));
                    } else {
                        String answer = read(conn.getErrorStream());
                        if (answer.isEmpty()) {
                            answer = conn.getResponseMessage() != null ? conn.getResponseMessage() : "HTTP " + code;
                        }
                        ServiceCommandError error = new ServiceCommandError(code, answer);
                        main.post(() -> listener.onError(error));
                    }
                } catch (IOException | RuntimeException e) {
                    String message = e.getMessage() != null ? e.getMessage() : e.toString();
                    ServiceCommandError error = new ServiceCommandError(-1, message);
                    main.post(() -> listener.onError(error));
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }, "cast-play");
            worker.setDaemon(true);
            worker.start();
        }
    }

    private static String enc(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = stream.read(chunk)) != -1) buffer.write(chunk, 0, n);
            return buffer.toString(StandardCharsets.UTF_8.name()).trim();
        }
    }
}
