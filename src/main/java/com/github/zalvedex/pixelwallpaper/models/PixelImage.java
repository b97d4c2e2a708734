/*
 * Mutable holder for one wallpaper entry; the two-argument constructor sets only id and url and
 * leaves the other fields null.
 */
package com.github.zalvedex.pixelwallpaper.models;

public class PixelImage {
    public String id;
    public String url;
    public String title;
    public String attribution;

    public String photoUrl;
    public String downloadUrl;
    public String thumbUrl;

    public PixelImage(){

    }

    public PixelImage(String id, String url){
        this.id = id;
        this.url = url;
    }
}
