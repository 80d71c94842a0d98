/*
 * Holds the unread count as a String, so callers must parse it before doing any arithmetic with
 * it.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

public class UnreadBean extends BaseBean {

    /**
     * unread : 6
     */

    String unread;

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }
}
