/*
 * Requests one page of the article list for the stored user, reading both member id and token from
 * UserInfoService and running the call on the IO thread with the result delivered to the
 * callback's subscriber on the main thread.
 */
package cn.zalvilor.jibuqi.models.home;

import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsModel {
    /**
     * page and limit go to the server unchanged; no range check is made here.
     */
    public void getNewsList(int page, int limit, final BaseModelCallback baseMOdelCallback) {
        String memberId=UserInfoService.getInstance().getUid();
        String token=UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().commonAPI().articleList(memberId,token,page,limit).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(baseMOdelCallback));
    }
}
