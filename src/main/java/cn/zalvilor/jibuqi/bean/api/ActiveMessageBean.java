/*
 * Read-only comment holder; the author and the reply target share the nested MemberBean shape, and
 * created_at stays an unparsed string.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 动态的评论；reply_member 为空时是直接评论动态
 */
public class ActiveMessageBean extends BaseBean {
    int id;
    String content;
    String created_at;
    MemberBean member;
    MemberBean reply_member;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public MemberBean getMember() {
        return member;
    }

    public MemberBean getReply_member() {
        return reply_member;
    }

    /**
     * Static nested, so a member can exist without a comment, and it is Serializable through
     * BaseBean.
     */
    public static class MemberBean extends BaseBean {
        int id;
        String nickname;
        String headimg;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
