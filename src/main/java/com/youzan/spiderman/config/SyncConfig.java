/*
 * Holds sync settings that Gson fills by their JSON field names and decides from the download
 * condition whether a download may run.
 */
package com.youzan.spiderman.config;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.youzan.spiderman.utils.NetWorkUtil;
import com.youzan.spiderman.utils.StringUtils;

public class SyncConfig {

    @SerializedName("sync_interval")
    private long syncInterval;

    @SerializedName("download_condition")
    private String downloadCondition;

    public long getSyncInterval() {
        return syncInterval;
    }

    public void setSyncInterval(long syncInterval) {
        this.syncInterval = syncInterval;
    }

    public void setDownloadCondition(String downloadCondition) {
        this.downloadCondition = downloadCondition;
    }

    /**
     * "all" allows, while "no", null or empty deny; "wifi" allows only when the connection status
     * equals STATE_WIFI, and any other value returns false.
     */
    public boolean isDownloadAllowed(Context context) {
        if (StringUtils.isEmpty(downloadCondition)) {
            return false;
        }
        if (downloadCondition.equals("all")) {
            return true;
        } else if (downloadCondition.equals("no")) {
            return false;
        } else {
            String status = NetWorkUtil.getConnectionStatus(context);
            return (downloadCondition.equals("wifi")
                    && status.equals(NetWorkUtil.STATE_WIFI));
        }
    }

    /**
     * Only an exact "no" counts here, so null or empty returns false, although isDownloadAllowed
     * also refuses those.
     */
    public boolean isDownloadForbidden() {
        if ("no".equals(downloadCondition)) {
            return true;
        }
        return false;
    }
}
