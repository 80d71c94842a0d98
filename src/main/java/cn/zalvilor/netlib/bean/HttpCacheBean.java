/*
 * greenDAO entity for one row of the HTTP response cache; HttpCacheBeanDao maps its four fields to
 * columns in declaration order.
 */
package cn.zalvilor.netlib.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One cached HTTP response: the request url, the body and when it was stored (ms).
 */
@Entity
public class HttpCacheBean {
    /**
     * Null until the row is inserted; the DAO then copies the new row id in here.
     */
    @Id(autoincrement = true)
    private Long id;
    private String url;
    private String data;
    private Long time;

    /**
     * Argument order matches the column order the DAO reads: id, url, data, time.
     */
    public HttpCacheBean(Long id, String url, String data, Long time) {
        this.id = id;
        this.url = url;
        this.data = data;
        this.time = time;
    }

    public HttpCacheBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
