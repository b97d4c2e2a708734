/*
 * Tests MainActivity's grid, the application's Picasso setup, and the cache, adapter and tint
 * helpers, all under Robolectric with native graphics so that pixels can be read back. Grid tests
 * build a fresh activity and poll with idleUntil until cells or pictures arrive. tearDown clears
 * Picasso's singleton so that the next test's application can install its own.
 */
package com.github.zalvedex.pixelwallpaper.ui;

import static com.github.zalvedex.pixelwallpaper.ui.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.github.zalvedex.pixelwallpaper.PixelWallpaperApplication;
import com.github.zalvedex.pixelwallpaper.R;
import com.github.zalvedex.pixelwallpaper.adapters.PixelImagesAdapter;
import com.github.zalvedex.pixelwallpaper.persistence.PixelImagesStore;
import com.github.zalvedex.pixelwallpaper.util.CacheMemoryUtils;
import com.github.zalvedex.pixelwallpaper.util.DrawableUtils;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

    @After public void tearDown() throws Exception {
        clearPicasso();
    }

    private static RecyclerView settledGrid(MainActivity activity) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.main_recycler_view);
        idleUntil(() -> grid.getChildCount() > 0);
        return grid;
    }

    private static ImageView cell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_image_preview_image);
    }

    @Test public void appStartSetsPicassoWithACacheOfHalfTheMemoryClass() throws Exception {
        assertTrue(app instanceof PixelWallpaperApplication);
        Field cache = Picasso.class.getDeclaredField("cache");
        cache.setAccessible(true);
        LruCache picassoCache = (LruCache) cache.get(Picasso.with(app));
        // The cache size is in bytes, half the memory class in MiB, so a class of 48 gives 48 ×
        // 1048576 / 2 = 25165824.
        assertEquals(activityManager.getMemoryClass() * 1024 * 1024 / 2, picassoCache.maxSize());
    }

    @Test public void calculateSizeTakesTheLargeClassOnlyWithLargeHeap() {
        shadowOf(activityManager).setMemoryClass(48);
        assertEquals(24 * 1024 * 1024, CacheMemoryUtils.calculateSize(app));

        // Setting the large-heap flag on the application's own info switches the calculation to
        // the large memory class. The next assertion checks that this class differs from 48, since
        // otherwise the comparison after it could not tell the two classes apart.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_LARGE_HEAP;
        assertNotEquals(48, activityManager.getLargeMemoryClass());
        assertEquals(activityManager.getLargeMemoryClass() * 1024 * 1024 / 2, CacheMemoryUtils.calculateSize(app));
    }

    @Test public void gridShowsThe28PicturesInOrder() throws Exception {
        RecyclerView grid = settledGrid(Robolectric.setupActivity(MainActivity.class));
        assertEquals(28, grid.getAdapter().getItemCount());
        for (int position = 0; position < 2; position++) {
            ImageView cell = cell(grid, position);
            // Each cell's picture arrives from Picasso asynchronously, so the loop waits for each
            // cell before comparing its centre pixel with the first pixel of the matching mipmap.
            idleUntil(() -> cell.getDrawable() != null);
            assertEquals(colourOf(position == 0 ? R.mipmap.pic01 : R.mipmap.pic02), centreColour(cell));
        }

        for (int i = 1; i <= 28; i++) {
            // Ids are zero-padded to two digits, "01" to "28", and each must resolve to the
            // R.mipmap field of the same name; the unpadded "1" below must also give pic01.
            String id = String.format("%02d", i);
            assertEquals(R.mipmap.class.getField("pic" + id).getInt(null), PixelImagesAdapter.getDrawableId(id));
        }
        assertEquals(R.mipmap.pic01, PixelImagesAdapter.getDrawableId("1"));
    }

    @Test @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void columnsFollowTheScreenWidthWithEvenSpacing() throws Exception {
        RecyclerView grid = settledGrid(Robolectric.setupActivity(MainActivity.class));
        // Two columns follow from the screen's 400 dp width divided by the column width in
        // calculateNoOfColumns, rounded down.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // 4dp at xhdpi is 8px, around the edges and split between the two columns.
        Rect offsets = new Rect();
        grid.getLayoutManager().calculateItemDecorationsForChild(cell(grid, 0), offsets);
        // Rect order is left, top, right, bottom. Cell 0 is column 0 in the first row, so it gets
        // left 8 - 0 = 8, right 1 × 8 / 2 = 4 and top 8.
        assertEquals(new Rect(8, 8, 4, 8), offsets);
        grid.getLayoutManager().calculateItemDecorationsForChild(cell(grid, 3), offsets);
        // Cell 3 is column 1 in the second row, so it gets left 8 - 1 × 8 / 2 = 4, right 2 × 8 / 2
        // = 8 and no top offset.
        assertEquals(new Rect(4, 0, 8, 8), offsets);
    }

    @Test public void tappingACellOpensItsPicture() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        cell(settledGrid(activity), 1).performClick();

        // Robolectric records started activities instead of launching them, so the intent can be
        // read back; position 1 carries the id "02".
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetWallpaperActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("02", started.getStringExtra("id"));
    }

    @Test public void setQueryThenNotifyShowsTheNewList() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = settledGrid(activity);
        // subList(27, 28) keeps only the 28th picture, so the grid must shrink to one cell showing
        // pic28.
        activity.mImagesAdapter.setQuery(new ArrayList<>(new PixelImagesStore().getAll().subList(27, 28)));
        activity.mImagesAdapter.notifyDataSetChanged();
        idleUntil(() -> grid.getChildCount() == 1 && cell(grid, 0).getDrawable() != null);
        assertEquals(colourOf(R.mipmap.pic28), centreColour(cell(grid, 0)));
    }

    @Test public void tintCarriesTheColourResource() {
        // The source is opaque white, and the drawn centre pixel must come out as exactly the
        // resource colour.
        Drawable tinted = DrawableUtils.tint(app, new ColorDrawable(0xFFFFFFFF), android.R.color.holo_red_dark);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        tinted.setBounds(0, 0, 4, 4);
        tinted.draw(new Canvas(bitmap));
        assertEquals(app.getColor(android.R.color.holo_red_dark), bitmap.getPixel(2, 2));
    }
}
