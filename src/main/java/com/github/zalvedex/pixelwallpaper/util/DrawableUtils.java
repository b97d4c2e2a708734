/*
 * Tints a drawable by wrapping it with DrawableCompat and applying a color resolved through the
 * context; callers should use the returned wrapper rather than the drawable passed in.
 */
package com.github.zalvedex.pixelwallpaper.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {
    public static Drawable tint(Context context, Drawable drawable, int color) {
        Drawable wrap = DrawableCompat.wrap(drawable);
        // The color argument is a color resource ID, not an ARGB value.
        DrawableCompat.setTint(wrap, ContextCompat.getColor(context,
                color));

        return wrap;
    }
}
