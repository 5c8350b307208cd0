package com.galsavik.jioza.data.event;

/**
 * Posted on the RxBus when the user removed an ad row of SearchTabAdapter: position is the row's index
 * in the adapter's data.
 */
public class AdRemove3 {
    public final int position;

    public AdRemove3(int position) {
        this.position = position;
    }
}
