/*
 * Defines the statistics request. It takes a period type, a member and a date-strip entry, and
 * returns the data or an error.
 */
package cn.zalvilor.jibuqi.contracts.statistics;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.StatisticsBean;
import cn.zalvilor.jibuqi.bean.statistics.DayBean;

/**
 * 运动统计：按日（1）、周（2）、月（3）取步数统计
 */
public interface StatisticsContract {
    interface View extends BaseView {
        /**
         * The DayBean passed in is handed back in both callbacks. That lets the view ignore a late
         * reply for an entry the user has already left.
         */
        void onGetStatisticsData(StatisticsBean statisticsBean, DayBean dayBean);

        void onGetStatisticsFailed(String msg, DayBean dayBean);
    }

    interface Presenter extends BasePresenter {
        void getStatisticsData(int type, String memberId, DayBean dayBean);
    }
}
