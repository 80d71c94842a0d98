/*
 * Requests the calendar share URL for the member id currently stored in UserInfoService; no
 * session token is sent. The request runs on the IO scheduler and the callback gets the result on
 * the main thread.
 */
package cn.zalvilor.jibuqi.models.webview;

import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebViewModel {

    public void getCalendarShareUrl(BaseModelCallback callback) {
        String memberId =  UserInfoService.getInstance().getUid();
        ApiManager.getInstance().commonAPI().getCalendarShareUrl(memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }
}
