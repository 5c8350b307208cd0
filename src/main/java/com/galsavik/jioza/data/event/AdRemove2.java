package com.galsavik.jioza.data.event;

/**
 * Posted on the RxBus when the user removed an ad row of SearchAdapter: position is the row's index
 * in the adapter's data.
 */
public class AdRemove2 {
    public final int position;

    public AdRemove2(int position) {
        this.position = position;
    }
}
