/*
 * Holds one carousel slide: an image address and the page address it links to.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 资讯轮播图
 */
public class NewsBean extends BaseBean {
    String pic;
    String url;

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
