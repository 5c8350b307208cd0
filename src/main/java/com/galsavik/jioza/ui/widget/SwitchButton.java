/*
 * Draws the switch itself instead of using a button drawable. A click toggles the checked state
 * through CompoundButton, and onDraw reads isChecked to choose the colour and the side of the
 * thumb.
 */
package com.galsavik.jioza.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.galsavik.jioza.R;

/**
 * An on/off switch: a rounded track with a round thumb, on the right and in the accent colour
 * when checked. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so that CompoundButton's click handling toggles the state. The drawable
        // and background are cleared so that only the shapes from onDraw show.
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 48 by 28 dp, which resolveSize limits to the parent's maximum or replaces with
        // an exact size. At density 2 this is 96 by 56 pixels.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(ContextCompat.getColor(getContext(), isChecked() ? R.color.jz_accent : R.color.jz_divider));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float cx = isChecked() ? getWidth() - radius : radius;
        // The thumb is inset 2 dp from the track edge: a view 56 px tall at density 2 has radius
        // 28 and a thumb radius of 24.
        canvas.drawCircle(cx, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
