// Stand-in for the Umeng share SDK's ShareAction: open() shows no board; it records what would be
// shared, as if the user picked the first platform offered, and reports that the share went
// through. Tests read the records in ShareAction.shared.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    /** Every opened share, oldest first. */
    public static final List<ShareAction> shared = new ArrayList<>();

    public String text;
    /** A UMImage or a UMWeb. */
    public Object media;
    public SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(Object media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        platform = displayList[0];
        shared.add(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onResult(platform);
        });
    }
}
