/*
 * Holds one dance-day count from a response, with a plain getter and setter; it reads 0 until set.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 跳舞天数
 */
public class DanceDays extends BaseBean {
    int dance_days;

    public int getDance_days() {
        return dance_days;
    }

    public void setDance_days(int dance_days) {
        this.dance_days = dance_days;
    }
}
