/*
 * Holds one member's row in a group ranking: rank, steps, minutes, calories, like count and
 * whether the viewer has liked them. The same shape comes back from a like action, so a row can be
 * replaced or patched from that response.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 秀班排行的一项，也是点赞接口的返回
 */
public class GroupRankItemBean extends BaseBean {
    /**
     * time : 舞蹈时长（分钟）
     * is_thumb : 1【0-未点赞；1-已点赞】
     */

    int member_id;
    String member_name;
    String member_headimg;
    int rank_num;
    /**
     * Calories are a string while steps and time are ints, so sorting or summing kcal needs
     * parsing first.
     */
    String kcal;
    int step;
    int time;
    int thumb_count;
    int is_thumb;

    public int getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_headimg() {
        return member_headimg;
    }

    public int getRank_num() {
        return rank_num;
    }

    public String getKcal() {
        return kcal;
    }

    public int getStep() {
        return step;
    }

    public int getTime() {
        return time;
    }

    public int getThumb_count() {
        return thumb_count;
    }

    /**
     * Setting the count does not change is_thumb; after a like toggle both setters must be called
     * to keep the row consistent.
     */
    public void setThumb_count(int thumb_count) {
        this.thumb_count = thumb_count;
    }

    public int getIs_thumb() {
        return is_thumb;
    }

    /**
     * Accepts any int; only 0 and 1 carry meaning.
     */
    public void setIs_thumb(int is_thumb) {
        this.is_thumb = is_thumb;
    }
}
