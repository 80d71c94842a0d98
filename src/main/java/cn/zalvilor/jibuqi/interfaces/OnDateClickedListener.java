/*
 * Callback carrying the DayBean of a date the user chose.
 */
package cn.zalvilor.jibuqi.interfaces;

import cn.zalvilor.jibuqi.bean.statistics.DayBean;

public interface OnDateClickedListener {
    void onDateClicked(DayBean dateChoose);
}
