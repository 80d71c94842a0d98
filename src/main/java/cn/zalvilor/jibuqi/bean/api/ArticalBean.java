/*
 * Holds one news article in a list: its id, picture, title, description and update time, all kept
 * as strings and exposed read-only.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 资讯文章
 */
public class ArticalBean extends BaseBean {
    /**
     * updated_at : 1520388030 (秒)
     */

    String article_id;
    String pic;
    String title;
    String desc;
    /**
     * This is a string even though it holds seconds, so callers must parse it before any date
     * math.
     */
    String updated_at;

    public String getArticle_id() {
        return article_id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
