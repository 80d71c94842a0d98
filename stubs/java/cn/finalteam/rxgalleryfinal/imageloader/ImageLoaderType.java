// Stand-in for RxGalleryFinal's ImageLoaderType: which loader the gallery would draw with.
package cn.finalteam.rxgalleryfinal.imageloader;

/**
 * Only PICASSO here; the library's enum also offers GLIDE, FRESCO and UNIVERSAL.
 */
public enum ImageLoaderType {
    PICASSO
}
