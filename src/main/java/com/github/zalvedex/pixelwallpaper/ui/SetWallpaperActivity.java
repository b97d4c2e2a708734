/*
 * Shows one wallpaper full screen and can set it as the device wallpaper. onCreate reads the id
 * from the intent, places the bars, starts a looping loading animation and has Picasso load the
 * matching mipmap into mTarget. When the load succeeds the bitmap is kept in mImage and shown;
 * when it fails the error layout appears. The set-wallpaper action runs SetWallpaperTask, which
 * writes mImage through WallpaperManager off the main thread and reports the result in a toast.
 */
package com.github.zalvedex.pixelwallpaper.ui;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.github.zalvedex.pixelwallpaper.R;
import com.github.zalvedex.pixelwallpaper.adapters.PixelImagesAdapter;
import com.github.zalvedex.pixelwallpaper.util.LayoutUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;

import timber.log.Timber;

public class SetWallpaperActivity extends AppCompatActivity {

    /**
     * Stays null until the load succeeds; onOptionsItemSelected checks it before starting the
     * task.
     */
    Bitmap mImage;
    String mId;

    TouchImageView mImageView;
    Menu mMenu;

    LinearLayoutCompat mErrorLayout;
    LottieAnimationView mAnimationView;

    /**
     * Kept in a field because Picasso holds Targets only weakly; a local Target could be
     * garbage-collected before the load finishes, and its callbacks would then never run.
     */
    Target mTarget = new Target() {

        @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Timber.d("on bitmap loaded");

            mImage = bitmap;

            mImageView = findViewById(R.id.set_wallpaper_image);
            mImageView.setImageBitmap(bitmap);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageView.resetZoom();

            hideLoadingAnimation();
        }

        @Override public void onBitmapFailed(Drawable errorDrawable) {
            hideLoadingAnimation();
            showErrorMessage();
        }

        @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
            Timber.d("on prepare load");
        }
    };


    private void hideLoadingAnimation(){
        if (mAnimationView.isAnimating()) mAnimationView.pauseAnimation();
        mAnimationView.setVisibility(View.GONE);
    }

    private void showErrorMessage(){
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wallpaper);

        // Set by PixelImagesAdapter on tap; a missing extra yields null, which getDrawableId
        // cannot switch on.
        mId = getIntent().getStringExtra("id");

        LayoutUtils.setSystemUiToFullscreen(getWindow());
        boolean isLandscape = LayoutUtils.isLandscape(this);
        boolean hasNavBar = LayoutUtils.hasNavBar(this);
        int statusBarHeight = LayoutUtils.getStatusBarHeight(this);
        int navBarHeight    = LayoutUtils.getNavBarHeight(this);

        Toolbar toolbar = findViewById(R.id.set_wallpaper_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout textLayout = findViewById(R.id.set_wallpaper_text_layout);

        // In landscape the navigation bar is taken to be on the right, so both views get a right
        // margin; in portrait it is at the bottom, so only the text layout gets a bottom margin.
        // The toolbar always moves down by the status bar height.
        if (hasNavBar) {
            if (isLandscape) {
                LayoutUtils.setMargins(toolbar,     0, statusBarHeight, navBarHeight, 0);
                LayoutUtils.setMargins(textLayout,  0, 0, navBarHeight, 0);
            } else {
                LayoutUtils.setMargins(toolbar,     0, statusBarHeight, 0, 0);
                LayoutUtils.setMargins(textLayout,  0, 0, 0, navBarHeight);

            }
        } else {
            LayoutUtils.setMargins(toolbar,     0, statusBarHeight, 0, 0);
        }

        mErrorLayout = findViewById(R.id.set_wallpaper_error_layout);
        mAnimationView = findViewById(R.id.set_wallpaper_animation_view);
        // The Strong cache strategy keeps the parsed animation in memory; the animation loops
        // until hideLoadingAnimation stops it on success or failure.
        mAnimationView.setAnimation("whale.json", LottieAnimationView.CacheStrategy.Strong);
        mAnimationView.loop(true);
        mAnimationView.playAnimation();

        mImageView = findViewById(R.id.set_wallpaper_image);
        // A transparent placeholder shows until mTarget receives the bitmap.
        mImageView.setImageResource(R.mipmap.transparent);

        // The load is asynchronous; Picasso delivers the result to mTarget on the main thread.
        Picasso.with(this)
                .load(PixelImagesAdapter.getDrawableId(mId))
                .into(mTarget);

    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.set_wallpaper_menu, menu);
        // Kept so SetWallpaperTask can find the action item and swap in its progress view.
        mMenu = menu;

        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_set_wallpaper:
                // If the bitmap has not loaded yet, the tap is consumed but does nothing.
                if(mImage != null){
                    new SetWallpaperTask().execute();
                }
                return true;

            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);

                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Result codes: 0 means the wallpaper was set, 1 means setBitmap threw IOException.
     */
    private class SetWallpaperTask extends AsyncTask<Void, Void, Integer> {

        @Override protected Integer doInBackground(Void... params) {
            WallpaperManager wManager = WallpaperManager.getInstance(SetWallpaperActivity.this);

            try {

                wManager.setBitmap(mImage);

            } catch (IOException e) {

                Timber.e(e, "Something failed while setting wallpaper");
                return 1;
            }

            return 0;
        }

        /**
         * Runs on the main thread before doInBackground and replaces the action's icon with a
         * progress view.
         */
        @Override protected void onPreExecute() {
            MenuItem item = mMenu.findItem(R.id.action_set_wallpaper);
            item.setActionView(R.layout.action_set_wallpaper_indeterminate_progress);
            item.expandActionView();
        }

        /**
         * Back on the main thread, it removes the progress view and picks the toast text from the
         * result code.
         */
        @Override protected void onPostExecute(Integer result) {
            MenuItem item = mMenu.findItem(R.id.action_set_wallpaper);
            item.collapseActionView();
            item.setActionView(null);

            int message = result == 0 ? R.string.wallpaper_set_toast : R.string.wallpaper_set_error_toast;
            Toast.makeText(SetWallpaperActivity.this, getResources().getString(message), Toast.LENGTH_SHORT).show();
        }
    }

}
