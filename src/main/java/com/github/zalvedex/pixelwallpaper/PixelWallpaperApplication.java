/*
 * Builds one Picasso instance with an LRU memory cache sized by CacheMemoryUtils.calculateSize and
 * registers it as the app-wide singleton at startup.
 */
package com.github.zalvedex.pixelwallpaper;

import android.app.Application;

import com.github.zalvedex.pixelwallpaper.util.CacheMemoryUtils;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

public class PixelWallpaperApplication extends Application {

    @Override public void onCreate() {
        super.onCreate();

        Picasso picasso = new Picasso.Builder(this)
                .memoryCache(new LruCache(CacheMemoryUtils.calculateSize(this)))
                .build();

        Picasso.setSingletonInstance(picasso);
    }
}
