/*
 * Fetches statistics for a member on a given date, choosing the day, week or month endpoint from
 * an integer type. The selected request runs on the IO scheduler and is delivered to the callback
 * on the main thread through ModelSubscriber.
 */
package cn.zalvilor.jibuqi.models.statistics;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.StatisticsBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StatisticsModel {

    public void getStatisticsData(int type, String memberId, String date, BaseModelCallback callback) {
        String token = UserInfoService.getInstance().getUtoken();
        // Stays null unless type is 1, 2 or 3.
        Observable<ResponseBean<StatisticsBean>> dataObserver = null;
        // 1: 今日, 2: 本周, 3: 本月
        switch (type) {
            case 1:
                dataObserver = ApiManager.getInstance().statisticAPI().getTodayStatistic(memberId, token, date);
                break;
            case 2:
                dataObserver = ApiManager.getInstance().statisticAPI().getWeekStatistic(memberId, token, date);
                break;
            case 3:
                dataObserver = ApiManager.getInstance().statisticAPI().getMonthStatistic(memberId, token, date);
                break;
            default:
                break;
        }
        // For any other type, for example 0 or 4, the method returns without a request, and the
        // callback is never called.
        if (dataObserver == null) return;
        dataObserver.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }
}
