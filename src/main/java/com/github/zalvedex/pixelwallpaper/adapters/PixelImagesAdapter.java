/*
 * Binds a list of PixelImage entries to grid cells. Each cell loads its picture from a bundled
 * mipmap resource through the Picasso singleton, and tapping a cell opens SetWallpaperActivity
 * with that entry's id. SetWallpaperActivity also uses getDrawableId to turn the string id into a
 * resource id, so both screens show the same image for an id. The adapter keeps a reference to the
 * caller's list rather than a copy.
 */
package com.github.zalvedex.pixelwallpaper.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.zalvedex.pixelwallpaper.R;
import com.github.zalvedex.pixelwallpaper.models.PixelImage;
import com.github.zalvedex.pixelwallpaper.ui.SetWallpaperActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.CropTransformation;

import timber.log.Timber;

public class PixelImagesAdapter extends RecyclerView.Adapter<PixelImageViewHolder> {

    private static final int IMAGE_WIDTH_PX = 250;
    private static final int IMAGE_HEIGHT_PX = 400;

    private int imageWidthDp;
    private int imageHeightDp;

    private ArrayList<PixelImage> mImages;
    private Context mContext;

    /**
     * Keeps the context for starting activities and for Picasso, and stores the dataset list as
     * given, so later changes to that list show up on the next bind.
     */
    public PixelImagesAdapter(Context context, int heightDp, ArrayList<PixelImage> dataset) {
        mContext = context;
        imageHeightDp = heightDp;
        mImages = dataset;
    }

    /**
     * Only swaps the list reference; from then on getItemCount and onBindViewHolder read the new
     * list.
     */
    public void setQuery(ArrayList<PixelImage> images){
        mImages = images;
    }

    @Override
    public PixelImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // attachToRoot is false because RecyclerView adds the item view to the parent itself.
       View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_preview, parent, false);

        return new PixelImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PixelImageViewHolder holder, int position) {

        final PixelImage image = getItem(position);

        // The listener is set on every bind because holders are recycled; the final image it
        // captures makes each tap use the entry bound at that position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // SetWallpaperActivity reads this value back with getStringExtra("id"), so the key
                // and the String type must match.
                Intent intent = new Intent(mContext, SetWallpaperActivity.class);
                intent.putExtra("id", image.id);
                mContext.startActivity(intent);

            }
        });

        CropTransformation transformation = new CropTransformation(IMAGE_WIDTH_PX, IMAGE_HEIGHT_PX, CropTransformation.GravityHorizontal.CENTER, CropTransformation.GravityVertical.CENTER);

        // fit() waits until the ImageView is measured and resizes the decoded image to its bounds;
        // centerCrop then fills the view and trims the overflow.
        Picasso.with(mContext)
                .load(getDrawableId(image.id))
                .fit().centerCrop()
                .into(holder.imageView);


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no items instead of throwing.
        return mImages != null ? mImages.size() : 0;
    }

    @NonNull
    private String getLabel(PixelImage image){
        return "";
    }

    /**
     * Indexes the list directly; RecyclerView passes positions in the range 0 to getItemCount() -
     * 1.
     */
    private PixelImage getItem(int position){
        return mImages.get(position);
    }


    /**
     * Maps the zero-padded ids "01" to "28" from PixelImagesStore onto pic01 to pic28; for
     * example, "07" selects R.mipmap.pic07. Any other id keeps the pic01 default, and a null id
     * throws NullPointerException when the switch runs on the String.
     */
    public static int getDrawableId(String id){

        int drawableId = R.mipmap.pic01;
        switch (id){
            case "01":
                drawableId = R.mipmap.pic01;
                break;
            case "02":
                drawableId = R.mipmap.pic02;
                break;
            case "03":
                drawableId = R.mipmap.pic03;
                break;
            case "04":
                drawableId = R.mipmap.pic04;
                break;
            case "05":
                drawableId = R.mipmap.pic05;
                break;
            case "06":
                drawableId = R.mipmap.pic06;
                break;
            case "07":
                drawableId = R.mipmap.pic07;
                break;
            case "08":
                drawableId = R.mipmap.pic08;
                break;
            case "09":
                drawableId = R.mipmap.pic09;
                break;
            case "10":
                drawableId = R.mipmap.pic10;
                break;
            case "11":
                drawableId = R.mipmap.pic11;
                break;
            case "12":
                drawableId = R.mipmap.pic12;
                break;
            case "13":
                drawableId = R.mipmap.pic13;
                break;
            case "14":
                drawableId = R.mipmap.pic14;
                break;
            case "15":
                drawableId = R.mipmap.pic15;
                break;
            case "16":
                drawableId = R.mipmap.pic16;
                break;
            case "17":
                drawableId = R.mipmap.pic17;
                break;
            case "18":
                drawableId = R.mipmap.pic18;
                break;
            case "19":
                drawableId = R.mipmap.pic19;
                break;
            case "20":
                drawableId = R.mipmap.pic20;
                break;
            case "21":
                drawableId = R.mipmap.pic21;
                break;
            case "22":
                drawableId = R.mipmap.pic22;
                break;
            case "23":
                drawableId = R.mipmap.pic23;
                break;
            case "24":
                drawableId = R.mipmap.pic24;
                break;
            case "25":
                drawableId = R.mipmap.pic25;
                break;
            case "26":
                drawableId = R.mipmap.pic26;
                break;
            case "27":
                drawableId = R.mipmap.pic27;
                break;
            case "28":
                drawableId = R.mipmap.pic28;
                break;

        }

        Timber.d("Drawable id " + id + " res id:" + drawableId);
        return drawableId;
    }
}
