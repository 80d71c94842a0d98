/*
 * Holds one like on a feed post: when the like was made and the liking member's id, nickname,
 * avatar and calorie total. Fields have no setters here and are exposed read-only.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 动态的点赞记录
 */
public class ActiveZanBean extends BaseBean {
    String created_at;
    MemberBean member;

    public String getCreated_at() {
        return created_at;
    }

    public MemberBean getMember() {
        return member;
    }

    public static class MemberBean extends BaseBean {
        int id;
        String nickname;
        String headimg;
        int total_kcal;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public int getTotal_kcal() {
            return total_kcal;
        }
    }
}
