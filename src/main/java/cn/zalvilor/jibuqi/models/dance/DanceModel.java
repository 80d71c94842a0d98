/*
 * Sends one member sign-in record to the server, built from step count, time, cost, member id,
 * device id and the login token kept in the stored user info. The request runs on the IO scheduler
 * and its result reaches the callback on the Android main thread.
 */
package cn.zalvilor.jibuqi.models.dance;

import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DanceModel {
    public void memberSign(String memberId,int deviceId,int step,int time,String cost,BaseModelCallback callback) {
        String token = UserInfoService.getInstance().getUtoken();
        // Integer division turns milliseconds into whole seconds and drops the remainder, so 1999
        // ms becomes 1; the value is then sent as text.
        long cTime = System.currentTimeMillis() / 1000;
        Observable observable = ApiManager.getInstance()
                .commonAPI().memberSign( step,  time,  cost, memberId,token,deviceId,String.valueOf(cTime));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }
}
