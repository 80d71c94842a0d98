/*
 * Generic holder for a group ranking result: the caller's own entry in self and the other members'
 * entries in ranks.
 */
package cn.zalvilor.jibuqi.bean.api;

import java.util.ArrayList;

/**
 * 秀班的排行榜结果列表，包含自己的结果，和其他人的结果列表
 */
public class GroupRankResultList<T> {
    /**
     * The caller's own entry; it stays null until set.
     */
    T self;
    ArrayList<T> ranks = new ArrayList<>(); // 其他人的成绩列表

    public T getSelf() {
        return self;
    }

    public void setSelf(T self) {
        this.self = self;
    }

    public ArrayList<T> getRanks() {
        return ranks;
    }

    public void setRanks(ArrayList<T> ranks) {
        this.ranks = ranks;
    }
}
