/*
 * Shows the wallpaper catalogue as a grid. It fills PixelImagesAdapter from a new
 * PixelImagesStore, picks the column count from the screen width and a target column width, and
 * adds spacing between cells.
 */
package com.github.zalvedex.pixelwallpaper.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.github.zalvedex.pixelwallpaper.R;
import com.github.zalvedex.pixelwallpaper.adapters.PixelImagesAdapter;
import com.github.zalvedex.pixelwallpaper.persistence.PixelImagesStore;
import com.github.zalvedex.pixelwallpaper.util.MeasuramentUtils;

public class MainActivity extends AppCompatActivity {

    PixelImagesAdapter mImagesAdapter;

    /**
     * The target column width is used to count columns; the height is passed to the adapter as its
     * cell height.
     */
    private static final int GRID_COLUMN_WIDTH_DP = 180;
    private static final int GRID_COLUMN_HEIGHT_DP = 288;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        RecyclerView recyclerView = findViewById(R.id.main_recycler_view);

        mImagesAdapter = new PixelImagesAdapter(this, GRID_COLUMN_HEIGHT_DP, new PixelImagesStore().getAll());

        // colSpan is reused for the spacing decoration so the spacing matches the grid's column
        // count.
        int colSpan = MeasuramentUtils.calculateNoOfColumns(this, GRID_COLUMN_WIDTH_DP);

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), colSpan);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mImagesAdapter);

        // 4 dp is converted to pixels because item decoration offsets are given in pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(colSpan, MeasuramentUtils.convertDpToPx(4.0f, this), true));
    }
}
