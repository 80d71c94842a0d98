/*
 * Sends account requests for a member: reading binding state, binding WeChat or QQ, unbinding and
 * binding a mobile number. Each method reads the token from UserInfoService at call time, so an
 * empty string is sent when no user is stored. The request runs on RxJava's io scheduler and its
 * result arrives on the Android main thread at a ModelSubscriber, which turns a token-error
 * response into onTokenError, any other response into onResponse, and errors into onNetError or
 * onFailure followed by onComplete.
 */
package cn.zalvilor.jibuqi.models.accounts;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;
import cn.zalvilor.sharelib.controllers.ShareHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountsModel {

    /**
     * The member id comes from the caller, not from storage; only the token is read here.
     */
    public void getAccountStates(String member_id, BaseModelCallback apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        // onResponse receives the whole ResponseBean, not only its payload, because
        // ModelSubscriber passes the response on unchanged.
        ApiManager.getInstance().commonAPI()
                .accountState(member_id, mToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }

    /**
     * Platform 1 (WeChat) binds WeChat and platform 2 (QQ) binds QQ; any other platform returns
     * without a request, so the callback is never called, not even onComplete.
     */
    public void bindCustomAccount(int platform, String member_id, String openId, String head, String nick, BaseModelCallback apiCallback) {
        Observable<ResponseBean> observable = null;
        String mToken = UserInfoService.getInstance().getUtoken();
        if (platform == ShareHelper.LOGIN_PLARTFORM_WEIXIN) // 绑定wx
            observable = ApiManager.getInstance().commonAPI()
                    .bindWx(member_id, mToken, openId, head, nick);
        else if (platform == ShareHelper.LOGIN_PLARTFORM_QQ) // 绑定qq
            observable = ApiManager.getInstance().commonAPI()
                    .bindQQ(member_id, mToken, openId, head, nick);
        if (observable == null) return;
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallback));
    }

    public void unbindAccount(String member_id, String mobile, String wx, String qq, BaseModelCallback apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        // Mobile, WeChat and QQ values go in one request together with the token.
        ApiManager.getInstance().commonAPI()
                .unbindAccount(member_id, mToken, mobile, wx, qq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }

    /**
     * Sends the verification code and the password together with the session token.
     */
    public void bindMobile(String member_id, String mobile, String yan_code, String password, BaseModelCallback apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().commonAPI()
                .bindMobile(member_id, mToken, mobile, yan_code, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }
}
