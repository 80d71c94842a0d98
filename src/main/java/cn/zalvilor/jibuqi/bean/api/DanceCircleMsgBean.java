/*
 * Holds one feed-circle message: a comment's id, text and time, the member who wrote it, and the
 * post it was left on. The two nested types carry just enough to show the commenter and link back
 * to the post.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 舞友圈消息：谁评论了哪条动态
 */
public class DanceCircleMsgBean extends BaseBean {
    int id;
    String content;
    String created_at;
    /**
     * The commenter, not the post author; it carries no id, so it can be shown but not opened as a
     * profile from this bean alone.
     */
    MemberBean review_member;
    TrendBean trend;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public MemberBean getReview_member() {
        return review_member;
    }

    public TrendBean getTrend() {
        return trend;
    }

    /**
     * Only a nickname and avatar; unlike other member types here, it has no id.
     */
    public static class MemberBean extends BaseBean {
        String nickname;
        String headimg;

        public String getNickname() {
            return nickname;
        }

        public String getHeadimg() {
            return headimg;
        }
    }

    /**
     * The post being commented on: its id, used to open it, and an optional thumbnail.
     */
    public static class TrendBean extends BaseBean {
        int id;
        /**
         * 动态的缩略图，可能为空
         */
        String image;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }
    }
}
