// Stand-in for Connect SDK (com.connectsdk), the casting library; not the real library.
package com.connectsdk.service.capability;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.command.ServiceCommandError;

/** A device's ability to play media. Listeners are answered on the main thread. */
public interface MediaPlayer {

    void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener);

    interface LaunchListener {
        void onSuccess(MediaLaunchObject object);

        void onError(ServiceCommandError error);
    }

    /** What a successful play gives back: the media sent and the device's answer body. */
    class MediaLaunchObject {
        public final MediaInfo mediaInfo;
        public final String response;

        public MediaLaunchObject(MediaInfo mediaInfo, String response) {
            this.mediaInfo = mediaInfo;
            this.response = response;
        }
    }
}
