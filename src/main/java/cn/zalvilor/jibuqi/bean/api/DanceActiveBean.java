/*
 * Holds one post in the dancer-circle feed, with its author, text, images, counters and the
 * viewer's follow and like flags. Most fields are read-only. Only the follow flag, the like flag
 * and the like count have setters. That lets a list change those three in place after the user
 * follows or likes, without reloading the post.
 */
package cn.zalvilor.jibuqi.bean.api;

import java.util.List;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 舞友圈动态
 */
public class DanceActiveBean extends BaseBean {
    /**
     * id : 12 (也是分页的 base_id)
     * member_id : 15
     * created_at : 2018-03-07 10:20:30
     * is_follow : 1【0-未关注；1-已关注】
     * is_self : 1【1-自己的动态】
     * is_thumb : 1【0-未点赞；1-已点赞】
     */

    int id;
    int member_id;
    String content;
    String created_at;
    /**
     * A plain int flag with no range check, so any value other than 0 or 1 is passed through as
     * given.
     */
    int is_follow;
    int is_self;
    int is_thumb;
    int review_count;
    int scan_count;
    int thumb_count;
    /**
     * May be null or empty when the post has no pictures; the getter returns this list itself, not
     * a copy.
     */
    List<String> images;
    AuthorBean author;

    public int getId() {
        return id;
    }

    public int getMember_id() {
        return member_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_follow() {
        return is_follow;
    }

    /**
     * Changing this only updates the local bean; it does not touch the server.
     */
    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_self() {
        return is_self;
    }

    public int getIs_thumb() {
        return is_thumb;
    }

    /**
     * Flipping the like flag does not adjust thumb_count; a caller toggling a like must also call
     * setThumb_count to keep the two consistent.
     */
    public void setIs_thumb(int is_thumb) {
        this.is_thumb = is_thumb;
    }

    public int getReview_count() {
        return review_count;
    }

    public int getScan_count() {
        return scan_count;
    }

    public int getThumb_count() {
        return thumb_count;
    }

    public void setThumb_count(int thumb_count) {
        this.thumb_count = thumb_count;
    }

    public List<String> getImages() {
        return images;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    /**
     * The post's author in short form: id, nickname and avatar only, with no totals.
     */
    public static class AuthorBean extends BaseBean {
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
