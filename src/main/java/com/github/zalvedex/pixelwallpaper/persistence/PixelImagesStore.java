/*
 * Creates a fixed catalogue of 28 PixelImage entries once, in its constructor, and returns that
 * same list from getAll.
 */
package com.github.zalvedex.pixelwallpaper.persistence;

import com.github.zalvedex.pixelwallpaper.models.PixelImage;

import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

public class PixelImagesStore {

    private ArrayList<PixelImage> images;

    public PixelImagesStore() {
        images = new ArrayList<PixelImage>();

        for (int i = 1; i <= 28; i++) {

            // %02d zero-pads the number, so 7 becomes "07", the form getDrawableId matches.
            String id = String.format(Locale.ENGLISH,"%02d", i);
            Timber.d("Id " + i + ": " + id);
            PixelImage image = new PixelImage(id, ""+id);

            images.add(image);
        }
    }

    public ArrayList<PixelImage> getAll() {
        Timber.d("Getting all the images");
        return images;
    }


}
