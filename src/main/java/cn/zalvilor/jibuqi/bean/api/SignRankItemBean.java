/*
 * Describes one member's row in a sign-in ranking, holding identity and display data together with
 * the number of signed days and the row's rank, all through plain getter and setter pairs.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

public class SignRankItemBean extends BaseBean {
    /**
     * member_id : 15
     * gender : 1
     * sign_days : 2
     */

    String member_id;
    String headimg;
    int gender;
    String nickname;
    /**
     * The int fields default to 0, so an unset sign count or ranking reads as 0 rather than as
     * absent.
     */
    int sign_days;
    int ranking;

    /**
     * member_id is kept as a String even though the sample above shows a number, so callers
     * compare it as text.
     */
    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSign_days() {
        return sign_days;
    }

    public void setSign_days(int sign_days) {
        this.sign_days = sign_days;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

}
