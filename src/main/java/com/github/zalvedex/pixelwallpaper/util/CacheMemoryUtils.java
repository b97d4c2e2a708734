/*
 * Derives a cache size in bytes from the app's per-process heap limit, and uses the large-heap
 * limit instead when the app's flags request a large heap.
 */
package com.github.zalvedex.pixelwallpaper.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

public class CacheMemoryUtils {
    public static int calculateSize(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;

        // The limit is in megabytes; e.g. 256 gives 1024*1024*256/2 = 134217728 bytes.
        int memoryClass = activityManager.getMemoryClass();

        if (largeHeap) {
            memoryClass = activityManager.getLargeMemoryClass();
        }

        // Target ~50% of the available heap.
        return 1024 * 1024 * memoryClass / 2;
    }
}
