/*
 * Requests three paged rankings that all follow one pattern: read the stored token, pass it with
 * the caller's member id, page and size to the matching API call, run that call on the IO thread
 * and observe the result on the main thread through a ModelSubscriber wrapping the callback. The
 * methods differ only in which ranking endpoint they call.
 */
package cn.zalvilor.jibuqi.models.home;

import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankModel {
    /**
     * page and size pass through unchecked, so paging rules are whatever the server applies.
     */
    public void getTodayStepRank(String member_id,int page,int size, BaseModelCallback baseModelCallback) {
        String token = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().commonAPI().getTodayRanking(member_id, token, page, size).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(baseModelCallback));
    }

    public void getTotalStepRank(String member_id, int page, int size, BaseModelCallback baseModelCallback) {
        String token = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().commonAPI().getTotalRanking(member_id, token, page, size).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(baseModelCallback));
    }

    /**
     * Same shape as the two methods above but calls the total sign ranking endpoint.
     */
    public void getTotalSignRank(String member_id, int page, int size, BaseModelCallback baseModelCallback) {
        String token = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().commonAPI().getTotalSignRanking(member_id, token, page, size).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(baseModelCallback));
    }
}
