package com.github.zalvedex.pixelwallpaper.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class MeasuramentUtils {
    /**
     * How many whole columns of columnWidthDp fit the screen's width; at least one, since a
     * GridLayoutManager refuses zero.
     */
    public static int calculateNoOfColumns(Context context, int columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = metrics.widthPixels / metrics.density;
        return Math.max(1, (int) (screenWidthDp / columnWidthDp));
    }

    public static int convertDpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
