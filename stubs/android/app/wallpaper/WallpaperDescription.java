// Stand-in, on the test class path only: Robolectric 4.18.1's ShadowWallpaperManager refers to this
// API 36 class, which android-all 15 lacks.
package android.app.wallpaper;

public class WallpaperDescription {
}
