/*
 * Holds one row of the step ranking: avatar, nickname, gender code, position and step total.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 步数排行的一项
 */
public class RankItemBean extends BaseBean {
    /**
     * gender : 1【0-女；1-男】
     */

    String headimg;
    String nickname;
    /**
     * Only 0 and 1 are defined; nothing here rejects other values.
     */
    int gender;
    int ranking;
    /**
     * Kept as a string, so ordering rows by it needs numeric parsing; comparing the strings
     * directly would put "900" after "1200".
     */
    String total_step;

    public String getHeadimg() {
        return headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public int getRanking() {
        return ranking;
    }

    public String getTotal_step() {
        return total_step;
    }
}
