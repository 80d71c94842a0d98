/*
 * Defines the home screen's data calls. Each presenter method is paired with one view callback:
 * today's totals, dancing days this month, a daily text and a share image address. The four are
 * independent, so they can be issued in any order.
 */
package cn.zalvilor.jibuqi.contracts.home;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.DanceDailyInfo;

/**
 * 首页今日数据：今日步数/时间/卡路里、本月跳舞天数、每日一句、今日分享图
 */
public interface DanceContract {
    interface View extends BaseView {
        void onGetDanceInfo(DanceDailyInfo danceDailyInfo);

        /**
         * Gives a plain day count, with no list of which days.
         */
        void onGetMothDanceDays(int days);

        void onGetTodayText(String text);

        void onTodayShareUrlGet(String url);
    }

    interface Presenter extends BasePresenter {
        void getTodayDanceInfo(String memberId);

        void getMothDanceDays(String memberId);

        void getTodayText();

        /**
         * Takes no member id, unlike the first two calls; the result reaches the view as a URL
         * string.
         */
        void getTodayShareUrl();
    }
}
