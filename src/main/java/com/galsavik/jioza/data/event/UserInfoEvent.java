package com.galsavik.jioza.data.event;

import android.graphics.Bitmap;

/**
 * Posted on the event bus (RxBus) when the user has chosen a new header picture.
 */
public class UserInfoEvent {

    private final Bitmap userHeader;

    public UserInfoEvent(Bitmap userHeader) {
        this.userHeader = userHeader;
    }

    public Bitmap getUserHeader() {
        return userHeader;
    }
}
