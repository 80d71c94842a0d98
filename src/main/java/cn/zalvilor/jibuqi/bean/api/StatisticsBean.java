/*
 * Holds step statistics for a day, week or month: three totals plus two arrays that together give
 * the chart's x labels and y values.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 统计数据：dataList 是横轴（日：小时；周：日期中的日；月："yyyy-MM-dd"），danceList 是对应的步数
 */
public class StatisticsBean extends BaseBean {
    String total_step;
    String total_time;
    String total_kcal;
    String[] dataList;
    /**
     * Nothing here checks that this array and dataList have the same length; a chart that reads
     * both by index must guard against a mismatch.
     */
    String[] danceList;

    public String getTotal_step() {
        return total_step;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getTotal_kcal() {
        return total_kcal;
    }

    public String[] getDataList() {
        return dataList;
    }

    public String[] getDanceList() {
        return danceList;
    }
}
