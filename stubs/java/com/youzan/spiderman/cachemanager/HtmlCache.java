// Stand-in for the Youzan spiderman SDK's html size index (HtmlCache): the html cache's name -> size
// map kept in the index file "html" (see SizeIndex).
package com.youzan.spiderman.cachemanager;

public class HtmlCache extends SizeIndex {
    private static final HtmlCache instance = new HtmlCache();

    public static HtmlCache getInstance() {
        return instance;
    }

    private HtmlCache() {
        super("html");
    }
}
