/*
 * Launches the app through the activity the merged manifest marks as launcher and waits with
 * AppTestSupport.idleUntil until the grid's cells have pictures. It then draws the whole window
 * into a bitmap and writes it out as a PNG file.
 */
package com.github.zalvedex.pixelwallpaper.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.github.zalvedex.pixelwallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, outside the test run (mvn -B test -Dtest=AppStart): starts the manifest's launcher
 * activity as the host does, lets the grid settle and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-hdpi")
public class AppStart {

    @Test public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the whole create-to-visible lifecycle, so the window has a laid-out size
        // afterwards.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        RecyclerView grid = activity.findViewById(R.id.main_recycler_view);
        // Only the last attached cell is checked, and the cast assumes each grid child is itself
        // an ImageView.
        AppTestSupport.idleUntil(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(grid.getChildCount() - 1)).getDrawable() != null);
        // Picasso fades a picture in over 200 ms of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        View screen = activity.getWindow().getDecorView();
        // The decor view's size follows the class qualifiers: 400 by 800 dp at hdpi's 1.5 density
        // gives a 600 by 1200 px bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // since FileOutputStream creates no directories.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
