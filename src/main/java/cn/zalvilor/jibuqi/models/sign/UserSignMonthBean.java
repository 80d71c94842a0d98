/*
 * Holds one member's sign-in summary for a month: counts for the month and in total, name and
 * avatar, and the list of days signed.
 */
package cn.zalvilor.jibuqi.models.sign;

import java.util.List;

/**
 * 成员一个月的签到/考勤：本月次数、累计次数和签到日期（yyyy-MM-dd）
 */
public class UserSignMonthBean {
    private int monthSign;
    private int totalSign;
    private String nickname;
    private String headimg;
    /**
     * Despite its name this holds date strings, one per day signed; it stays null if the reply
     * sets no list.
     */
    private List<String> timestamp;

    public int getMonthSign() {
        return monthSign;
    }

    public void setMonthSign(int monthSign) {
        this.monthSign = monthSign;
    }

    public int getTotalSign() {
        return totalSign;
    }

    public void setTotalSign(int totalSign) {
        this.totalSign = totalSign;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public List<String> getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(List<String> timestamp) {
        this.timestamp = timestamp;
    }
}
