/*
 * Pairs the viewer's own ranking entry with a page of entries of the same type.
 */
package cn.zalvilor.jibuqi.bean.api;

import java.util.ArrayList;

/**
 * 排行榜结果：自己的成绩和榜单列表
 */
public class RankResultList<T> {
    T self;
    /**
     * Starts as an empty list, so getList is non-null unless this field is replaced; self has no
     * default and may be null.
     */
    ArrayList<T> list = new ArrayList<>();

    public T getSelf() {
        return self;
    }

    public ArrayList<T> getList() {
        return list;
    }
}
