/*
 * Holds a member found by phone search: id, nickname, avatar, and whether it is the searcher or
 * already in the group.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 按手机号搜索到的会员
 */
public class SearchRetBean extends BaseBean {
    /**
     * id : 会员 id
     * is_self : 1【搜到的是自己】
     * is_in_group : 1【已在本班】
     */

    int id;
    int is_self;
    int is_in_group;
    String nickname;
    String headimg;

    public int getId() {
        return id;
    }

    public int getIs_self() {
        return is_self;
    }

    public int getIs_in_group() {
        return is_in_group;
    }

    /**
     * Lets the result flip to "in group" after an invite without searching again.
     */
    public void setIs_in_group(int is_in_group) {
        this.is_in_group = is_in_group;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }
}
