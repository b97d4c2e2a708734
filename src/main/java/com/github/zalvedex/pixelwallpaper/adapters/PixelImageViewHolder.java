/*
 * Caches the preview ImageView of one grid item, found once when the holder is created and set to
 * center-crop so images fill the cell.
 */
package com.github.zalvedex.pixelwallpaper.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.github.zalvedex.pixelwallpaper.R;

class PixelImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        PixelImageViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.item_image_preview_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
}
