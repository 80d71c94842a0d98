/*
 * Lets the banner widget load its images through the app's common image loader, showing the holder
 * image as the placeholder.
 */
package cn.zalvilor.jibuqi.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.zalvilor.jibuqi.R;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader{

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path is cast to String, so banner images have to be given as strings; any other type
        // throws ClassCastException.
        cn.zalvilor.commonlib.utils.ImageLoader.getInstance().showImage(context, (String) path, R.mipmap.holder, imageView);
    }
}
