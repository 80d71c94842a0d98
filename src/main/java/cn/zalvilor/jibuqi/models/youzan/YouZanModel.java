/*
 * Makes two calls on the youZan API, both reading member id and session token from UserInfoService
 * at call time. loginYouZan requests a token, and sharePoint reports a share with a type string
 * from the caller. Both run on the IO scheduler and reach the callback on the main thread through
 * ModelSubscriber.
 */
package cn.zalvilor.jibuqi.models.youzan;

import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YouZanModel {

    public void loginYouZan(BaseModelCallback callback) {
        String memberId =  UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().youZanApi().getToken(memberId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }

    /**
     * The type string is sent unchanged; no check is made on its value here.
     */
    public void sharePoint(String type, BaseModelCallback callback) {
        String memberId =  UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().youZanApi().sharePoint(memberId, token, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }

}
