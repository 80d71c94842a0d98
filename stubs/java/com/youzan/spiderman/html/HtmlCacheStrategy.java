// Stand-in for the Youzan spiderman SDK's HtmlCacheStrategy: decides which pages' HTML may be
// cached.
package com.youzan.spiderman.html;

public interface HtmlCacheStrategy {
    boolean canCache(String url);
}
