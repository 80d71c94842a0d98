// Stand-in for the Youzan spiderman SDK's HtmlStrategies: the cache strategy in use, which caches
// http and https pages.
package com.youzan.spiderman.html;

public class HtmlStrategies {
    private static final HtmlStrategies instance = new HtmlStrategies();
    private final HtmlCacheStrategy cacheStrategy = url -> url.startsWith("http://") || url.startsWith("https://");

    public static HtmlStrategies getInstance() {
        return instance;
    }

    public HtmlCacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }
}
