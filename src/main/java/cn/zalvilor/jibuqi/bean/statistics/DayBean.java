/*
 * Describes one entry in the statistics date strip: two display lines, the date or date range used
 * for the query, and the caption over the chart. All four are set once in the constructor and
 * never change, so one instance can be passed along with a request and back in its callback.
 */
package cn.zalvilor.jibuqi.bean.statistics;

/**
 * 统计日期条的一项：day/month 是条目上显示的两行，date 是发给服务器的日期（范围），des 是图表上方的说明
 */
public class DayBean {
    private String day;
    private String month;
    private String date;
    private String des;

    public DayBean(String day, String month, String date, String des) {
        this.day = day;
        this.month = month;
        this.date = date;
        this.des = des;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getDate() {
        return date;
    }

    public String getDes() {
        return des;
    }
}
