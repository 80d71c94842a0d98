/*
 * Holds one entry of a follow list: the followed member's profile totals plus a follow flag that
 * can be changed locally.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 关注列表的一项；id 是分页的 base_id，total_time 为分钟数
 */
public class FollowBean extends BaseBean {
    /**
     * This is the list row's own id, used to page; it is not the member's id, which is member_id.
     * Mixing the two opens the wrong profile.
     */
    int id;
    int member_id;
    String nickname;
    String headimg;
    int total_kcal;
    String total_step;
    String total_time;
    int is_follow;

    public int getId() {
        return id;
    }

    public int getMember_id() {
        return member_id;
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

    public String getTotal_step() {
        return total_step;
    }

    public String getTotal_time() {
        return total_time;
    }

    public int getIs_follow() {
        return is_follow;
    }

    /**
     * The only setter, so the row can show unfollow or refollow without a reload.
     */
    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
