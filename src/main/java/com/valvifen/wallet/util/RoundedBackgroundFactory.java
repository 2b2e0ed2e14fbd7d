/*
 * Builds GradientDrawable rectangles and combines them into StateListDrawables, one for the off
 * state and one for the on state. Check boxes switch on state_checked and tabs on state_enabled.
 * Badges are a single filled rectangle. The public helpers are thin wrappers that pass fixed
 * border choices into rect.
 */
package com.valvifen.wallet.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Rounded-rectangle backgrounds of the wallet: check boxes (outlined when off, filled when on),
 * tabs (outlined, filled when selected/disabled) and status badges.
 */
public class RoundedBackgroundFactory {

    /**
     * rx is widened to a float corner radius that applies to all four corners.
     */
    private static GradientDrawable rect(int w, int h, float rx, int fill, int border) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(rx);
        d.setColor(fill);
        // A transparent border draws no outline at all. Any other colour draws a 2-pixel stroke.
        if (border != Color.TRANSPARENT) {
            d.setStroke(2, border);
        }
        // The intrinsic size is set only when both sides are positive. Tabs pass 0,0 and so take
        // the size of their view.
        if (w > 0 && h > 0) {
            d.setSize(w, h);
        }
        return d;
    }

    private static Drawable checkable(Drawable off, Drawable on) {
        StateListDrawable s = new StateListDrawable();
        // StateListDrawable uses the first state that matches, and an empty state set matches
        // everything. The checked entry must therefore come before it, or the on drawable would
        // never show.
        s.addState(new int[]{android.R.attr.state_checked}, on);
        s.addState(new int[]{}, off);
        return s;
    }

    /** Check box: border colour when off, fill colour when on. */
    public static Drawable create(int w, int h, int rx, int ry, int borderColor, int fillColor) {
        // The on rectangle is stroked with its own fill colour, so its outline blends into the
        // fill.
        return checkable(rect(w, h, rx, Color.WHITE, borderColor), rect(w, h, rx, fillColor, fillColor));
    }

    /** Check box outlined in grey, filled with the colour when on. */
    public static Drawable create(int w, int h, int rx, int ry, int color) {
        // The border is fixed to light grey, and only the on fill colour is chosen by the caller.
        return create(w, h, rx, ry, Color.parseColor("#e1e3e6"), color);
    }

    /**
     * Uses r for both radii.
     */
    public static Drawable createCheckBoxDrawable(int w, int h, int r, int color) {
        return create(w, h, r, r, color);
    }

    public static Drawable createTwoColorCheckBoxDrawable(int w, int h, int rx, int ry, int offColor, int onColor) {
        return create(w, h, rx, ry, offColor, onColor);
    }

    public static Drawable createRoundRect(int w, int h, int rx, int ry, int color) {
        return create(w, h, rx, ry, color);
    }

    public static Drawable createRoundRectDrawable(int w, int h, int rx, int ry, int color) {
        return create(w, h, rx, ry, color);
    }

    /** Filled badge. */
    public static Drawable createResultDrawable(int w, int h, int r, int color) {
        // The border is transparent, so rect draws no stroke and the badge is a plain filled
        // shape.
        return rect(w, h, r, color, Color.TRANSPARENT);
    }

    public static Drawable createStatusDrawable(int w, int h, int r, int color) {
        return rect(w, h, r, color, Color.TRANSPARENT);
    }

    public static Drawable createSuccessStatusDrawable(int w, int h, int r, int color) {
        return rect(w, h, r, color, Color.TRANSPARENT);
    }

    public static Drawable createFailureStatusDrawable(int w, int h, int r, int color) {
        return rect(w, h, r, color, Color.TRANSPARENT);
    }

    /** Tab: white with a border, filled with the stroke colour while selected (disabled). */
    public static Drawable createTabDrawable(int radius, int borderColor, int strokeColor) {
        StateListDrawable s = new StateListDrawable();
        // This entry must come before the catch-all empty state for the same first-match reason as
        // in checkable. A disabled view gets a rectangle filled and stroked with strokeColor.
        s.addState(new int[]{-android.R.attr.state_enabled}, rect(0, 0, radius, strokeColor, strokeColor));
        s.addState(new int[]{}, rect(0, 0, radius, Color.WHITE, borderColor));
        return s;
    }
}
