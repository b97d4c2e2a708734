package com.github.zalvedex.pixelwallpaper.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

public class LayoutUtils {
    /**
     * The content lays out behind the status and navigation bars, which stay shown.
     */
    public static void setSystemUiToFullscreen(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A device with a permanent menu key has hardware buttons and no on-screen navigation bar.
     */
    public static boolean hasNavBar(Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static int getStatusBarHeight(Context context) {
        return getFrameworkDimension(context, "status_bar_height");
    }

    /**
     * The bar's thickness: its height at the bottom in portrait, its width at the right in
     * landscape.
     */
    public static int getNavBarHeight(Context context) {
        return getFrameworkDimension(context, isLandscape(context) ? "navigation_bar_width" : "navigation_bar_height");
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.requestLayout();
    }

    private static int getFrameworkDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
