/*
 * Holds the like state returned for an item; per the note above, 0 means cancelled and 1 means
 * liked.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

public class ZanRetBean extends BaseBean {
    /**
     * is_thumb : 1【0-取消；1-点赞】
     */

    private int is_thumb;

    public int getIs_thumb() {
        return is_thumb;
    }

    public void setIs_thumb(int is_thumb) {
        this.is_thumb = is_thumb;
    }
}
