/*
 * A RecyclerView that stops claiming a drag once it is mostly sideways, so that a horizontal list
 * nested inside it keeps the gesture.
 */
package com.galsavik.jioza.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that leaves a mostly sideways drag to the horizontal rows inside it.
 */
public class BetterRecyclerView extends RecyclerView {

    private final int touchSlop;
    private float startX;
    private float startY;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The start point is taken on every down event, and super still runs, so the list's own
        // touch state stays consistent.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = e.getX();
            startY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(e.getX() - startX);
            float dy = Math.abs(e.getY() - startY);
            // Example with a touch slop of 8: a move of 20 across and 5 down is left to the child,
            // while 20 across and 30 down goes to super, which may start a vertical scroll.
            if (dx > touchSlop && dx > dy) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
