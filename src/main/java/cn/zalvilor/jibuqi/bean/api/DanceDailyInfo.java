/*
 * Holds today's dance totals for steps, time and calories, each as a string and read-only.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 今日舞蹈数据
 */
public class DanceDailyInfo extends BaseBean {
    String total_step;
    String total_time;
    String total_kcal;

    public String getTotal_step() {
        return total_step;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getTotal_kcal() {
        return total_kcal;
    }
}
