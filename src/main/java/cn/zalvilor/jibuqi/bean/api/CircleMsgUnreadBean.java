/*
 * Holds the number of unread feed-circle messages; a value of zero means nothing is unread.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

public class CircleMsgUnreadBean extends BaseBean {
    /**
     * unread_count : 3
     */

    int unread_count;

    public int getUnread_count() {
        return unread_count;
    }
}
