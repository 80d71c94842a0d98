// Stand-in for the Youzan spiderman SDK's HTML cache settings (HtmlConfig), read from JSON like
// SyncConfig: whether HTML caching is on, when downloads may run, and the pages to prefetch.
package com.youzan.spiderman.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HtmlConfig {

    @SerializedName("enable")
    private boolean enable;

    @SerializedName("sync")
    private SyncConfig sync;

    @SerializedName("prefetch")
    private List<String> prefetch;

    public boolean isEnable() {
        return enable;
    }

    public SyncConfig getSync() {
        return sync;
    }

    public List<String> getPrefetch() {
        return prefetch;
    }
}
