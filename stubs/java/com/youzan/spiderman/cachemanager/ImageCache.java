// Stand-in for the Youzan spiderman SDK's image size index (ImageCache): the image cache's name -> size
// map kept in the index file "image" (see SizeIndex).
package com.youzan.spiderman.cachemanager;

public class ImageCache extends SizeIndex {
    private static final ImageCache instance = new ImageCache();

    public static ImageCache getInstance() {
        return instance;
    }

    private ImageCache() {
        super("image");
    }
}
