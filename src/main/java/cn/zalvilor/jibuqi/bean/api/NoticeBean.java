/*
 * Holds a group notice's text and its creation time, both as raw strings.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 班级任务（公告）
 */
public class NoticeBean extends BaseBean {
    /**
     * created_at : 2018-03-07 10:20:30
     */

    String content;
    String created_at;

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
