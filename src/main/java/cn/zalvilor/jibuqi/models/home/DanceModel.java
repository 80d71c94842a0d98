/*
 * Issues four independent home-screen requests, each through one API call run on the IO thread and
 * observed on the main thread, with the result handed to a ModelSubscriber built around the
 * caller's callback. The methods share no state and cache nothing; each reads what it needs from
 * UserInfoService at the moment it is called. Two of them take the member id from the caller,
 * while getTodayShareUrl takes it from the stored user.
 */
package cn.zalvilor.jibuqi.models.home;

import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DanceModel {
    public void getMemberToday(String memberId, final BaseModelCallback baseModelCallback) {
        String token= UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().commonAPI().memberToday(memberId,token).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(baseModelCallback));
    }
    public void danceDays(String member_id, final BaseModelCallback baseModelCallback){
        String token = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().commonAPI().danceDays(member_id, token).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(baseModelCallback));
    }
    /**
     * Sends neither a member id nor a token, so it does not depend on a stored user.
     */
    public void todayText(final BaseModelCallback baseMOdelCallback) {
        ApiManager.getInstance().commonAPI().todayText().
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(baseMOdelCallback));
    }
    /**
     * The member id comes from the stored user rather than a parameter, and no token is sent with
     * this request.
     */
    public void getTodayShareUrl(final BaseModelCallback baseModelCallback) {
        String memberId = UserInfoService.getInstance().getUid();
        ApiManager.getInstance().commonAPI().getTodayShareUrl(memberId).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(baseModelCallback));

    }
}
