/*
 * Tests SetWallpaperActivity opened with the id extra "05": picture loading, the failure view,
 * setting the wallpaper through Robolectric's WallpaperManager shadow, up navigation, pinch zoom
 * and the insets left for the system bars. Most tests run the full lifecycle with setup(), but the
 * wallpaper test steps through it by hand so that it can act before the picture loads. tearDown
 * clears Picasso's singleton between tests.
 */
package com.github.zalvedex.pixelwallpaper.ui;

import static com.github.zalvedex.pixelwallpaper.ui.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ProgressBar;

import com.github.zalvedex.pixelwallpaper.R;
import com.github.zalvedex.pixelwallpaper.util.LayoutUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetWallpaperActivityTest {

    @After public void tearDown() throws Exception {
        clearPicasso();
    }

    /**
     * Returns the controller without running any lifecycle step, leaving the caller to choose
     * setup() or single steps.
     */
    private static ActivityController<SetWallpaperActivity> build(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetWallpaperActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(SetWallpaperActivity.class, intent);
    }

    private static MarginLayoutParams margins(SetWallpaperActivity activity, int viewId) {
        return (MarginLayoutParams) activity.findViewById(viewId).getLayoutParams();
    }

    @Test public void previewShowsThePictureFullScreenOnceLoaded() throws Exception {
        SetWallpaperActivity activity = build("05").setup().get();
        // Waits for both the loaded picture and the animation's composition, which the assertions
        // below depend on.
        idleUntil(() -> activity.mImage != null && activity.mAnimationView.getComposition() != null);

        assertEquals(colourOf(R.mipmap.pic05), centreColour(activity.mImageView));
        assertEquals(View.GONE, activity.mAnimationView.getVisibility());
        assertFalse(activity.mAnimationView.getComposition().getLayers().isEmpty());
        assertEquals(View.GONE, activity.mErrorLayout.getVisibility());
        assertNotEquals(0, LayoutUtils.getStatusBarHeight(activity));
        assertEquals(LayoutUtils.getStatusBarHeight(activity), margins(activity, R.id.set_wallpaper_toolbar).topMargin);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertNotEquals(0, flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Test public void failedLoadHidesTheAnimationAndShowsTheError() {
        SetWallpaperActivity activity = build("05").setup().get();
        // Calls the Picasso target's failure callback directly, with no error, instead of making a
        // real load fail.
        activity.mTarget.onBitmapFailed(null);
        assertEquals(View.GONE, activity.mAnimationView.getVisibility());
        assertEquals(View.VISIBLE, activity.mErrorLayout.getVisibility());
    }

    @Test public void setWallpaperWaitsForThePictureThenSetsIt() throws Exception {
        ActivityController<SetWallpaperActivity> controller = build("05").create();
        SetWallpaperActivity activity = controller.get();
        // Picasso hands the picture back on the main looper later, so it has not loaded yet.
        assertNull(activity.mImage);
        // A tap before the picture has loaded must do nothing, so no toast has appeared even after
        // the main looper has idled.
        shadowOf(activity).clickMenuItem(R.id.action_set_wallpaper);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        controller.start().postCreate(null).resume().visible();
        idleUntil(() -> activity.mImage != null && activity.mMenu != null);
        MenuItem item = activity.mMenu.findItem(R.id.action_set_wallpaper);
        shadowOf(activity).clickMenuItem(R.id.action_set_wallpaper);
        // While the wallpaper is being set, the menu item shows a ProgressBar as its action view,
        // which is cleared once the toast appears.
        assertTrue(item.getActionView() instanceof ProgressBar);
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.wallpaper_set_toast), ShadowToast.getTextOfLatestToast());
        assertNull(item.getActionView());
        // The shadow keeps the bitmap set as the system wallpaper, and its centre pixel is
        // compared with the picture's colour.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colourOf(R.mipmap.pic05), wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
    }

    /** Fails as the system does when it cannot store the wallpaper. */
    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager extends ShadowWallpaperManager {
        @Implementation public void setBitmap(Bitmap bitmap) throws IOException {
            throw new IOException("no space left");
        }
    }

    @Config(shadows = FailingWallpaperManager.class)
    @Test public void aFailedSetShowsAnErrorToast() throws Exception {
        SetWallpaperActivity activity = build("05").setup().get();
        idleUntil(() -> activity.mImage != null && activity.mMenu != null);
        shadowOf(activity).clickMenuItem(R.id.action_set_wallpaper);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.wallpaper_set_error_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test public void upGoesBackToTheGrid() {
        SetWallpaperActivity activity = build("05").setup().get();
        // Robolectric's host leaves navigateUpTo without effect; NavUtils throws here when the
        // manifest declares no parent.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        // The parent activity comes from the manifest's declaration, so this checks that up leads
        // to the grid.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }

    @Test public void pinchZoomsInAndResetZoomReturnsTo1x() {
        TouchImageView view = build("05").setup().get().mImageView;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // The second finger goes down as pointer index 1, which is encoded into the action's
        // pointer-index bits.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        // The loop runs for spread 20, 60 and 100, moving the fingers from 200 px apart to 240,
        // 320 and finally 400 px apart. The span ends at twice its start, and the zoom stays
        // inside MAX_ZOOM.
        for (int spread = 20; spread <= 100; spread += 40) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 - spread, 300 + spread));
        }
        assertTrue(view.getScaleX() > 1.5f);
        // resetZoom sets the scale straight back to 1, so exact equality can be checked.
        view.resetZoom();
        assertEquals(1f, view.getScaleX(), 0f);
        assertEquals(1f, view.getScaleY(), 0f);
    }

    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test public void navBarMarginGoesRightInLandscapeAndToTheBottomInPortrait() {
        // Without a permanent menu key, hasNavBar reports a navigation bar, so the activity lays
        // out around one.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        for (String orientation : new String[] {"land", "port"}) {
            // The qualifier takes effect before the next activity is built, so each pass creates
            // an activity in that orientation.
            RuntimeEnvironment.setQualifiers(orientation);
            SetWallpaperActivity activity = build("05").setup().get();
            int navBar = LayoutUtils.getNavBarHeight(activity);
            boolean landscape = orientation.equals("land");
            // getNavBarHeight reads the bar's width in landscape and its height in portrait. A
            // zero here would let the margin checks pass trivially.
            assertNotEquals(0, navBar);
            // In landscape the bar sits at the right, so the toolbar and the text layout are
            // pushed in from the right; in portrait only the text layout gets a bottom margin.
            assertEquals(landscape ? navBar : 0, margins(activity, R.id.set_wallpaper_toolbar).rightMargin);
            assertEquals(landscape ? navBar : 0, margins(activity, R.id.set_wallpaper_text_layout).rightMargin);
            assertEquals(landscape ? 0 : navBar, margins(activity, R.id.set_wallpaper_text_layout).bottomMargin);
        }
    }
}
