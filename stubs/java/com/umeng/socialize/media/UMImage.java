// Stand-in for the Umeng share SDK's image content: an image URL/path or a drawable resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    /** A drawable resource; toUrl() is then null. */
    public UMImage(Context context, int resId) {
    }

    public String toUrl() {
        return url;
    }
}
