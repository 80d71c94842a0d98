// Stand-in for the Youzan spiderman SDK's HtmlConfigJudge: prefetching is allowed when there is an
// enabled HTML config, its sync condition allows downloads on the current network, and the cache
// strategy accepts at least one of its prefetch pages (getUrls).
package com.youzan.spiderman.html;

import android.content.Context;

import com.youzan.spiderman.config.HtmlConfig;

import java.util.ArrayList;
import java.util.List;

public class HtmlConfigJudge {
    private final Context context;
    private final HtmlCacheStrategy strategy;
    private final HtmlConfig config;

    public HtmlConfigJudge(Context context, HtmlCacheStrategy strategy, HtmlConfig config) {
        this.context = context;
        this.strategy = strategy;
        this.config = config;
    }

    public boolean isAllowed() {
        return config != null && config.isEnable() && config.getSync() != null
                && config.getSync().isDownloadAllowed(context) && !getUrls().isEmpty();
    }

    public List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        if (config.getPrefetch() != null) {
            for (String url : config.getPrefetch()) {
                if (strategy.canCache(url)) {
                    urls.add(url);
                }
            }
        }
        return urls;
    }
}
