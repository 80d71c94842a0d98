/*
 * Holds one dance track, a display name and the address it plays from, filled from server data.
 */
package cn.zalvilor.jibuqi.models.music;

/**
 * 舞曲：名称和播放地址
 */
public class DanceMusicBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
