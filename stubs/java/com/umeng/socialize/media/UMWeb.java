// Stand-in for the Umeng share SDK's web page content. Only ShareHelper.startShareWeb, which nothing calls, builds
// one, so its parts are accepted and not kept.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
