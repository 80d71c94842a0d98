/*
 * Holds one group: its id, name, picture, member count, the viewer's role and the latest notice.
 * It is read-only once built.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 秀班；作为 Intent 的 Serializable extra "groupBean" 传递
 */
public class GroupBean extends BaseBean {
    /**
     * role : manager【manager-班长；normal-成员】
     * notice : 最新的班级任务，可能为空
     */

    long id;
    String name;
    String portrait;
    int member_count;
    /**
     * A plain string compared by value; any value other than manager should be treated as an
     * ordinary member.
     */
    String role;
    NoticeBean notice;

    /**
     * A long, unlike the int ids in the other beans, so narrowing it to int could truncate large
     * ids.
     */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getMember_count() {
        return member_count;
    }

    public String getRole() {
        return role;
    }

    public NoticeBean getNotice() {
        // Null when the group has no notice, so callers must check before reading its content.
        return notice;
    }
}
