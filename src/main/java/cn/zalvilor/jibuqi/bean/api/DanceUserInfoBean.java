/*
 * Holds a dancer's profile header: nickname, avatar and lifetime totals for steps, minutes and
 * calories.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 舞友主页的资料；total_time 为分钟数
 */
public class DanceUserInfoBean extends BaseBean {
    String nickname;
    String headimg;
    String total_step;
    String total_time;
    /**
     * Calories are an int while steps and time are strings, so mixed arithmetic needs parsing on
     * the string side.
     */
    int total_kcal;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getTotal_step() {
        return total_step;
    }

    public String getTotal_time() {
        return total_time;
    }

    public int getTotal_kcal() {
        return total_kcal;
    }
}
