/*
 * Drives registration through the register API: request a code for a mobile number, check the code
 * the user enters, then register with phone and password. The class keeps no state, so enforcing
 * that order is left to the caller, and none of these calls sends a token.
 */
package cn.zalvilor.jibuqi.models.login;

import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterModel {
    public void getRegisterValidCode(String mobile, final BaseModelCallback tBaseModelCallback) {
        ApiManager.getInstance().registerAPI().getRegisterValidCode(mobile).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(tBaseModelCallback));
    }

    /**
     * Only reports the server's verdict through the callback; nothing is stored locally.
     */
    public void checkVerifyCode(String mobile, String code, final BaseModelCallback tBaseModelCallback) {
        ApiManager.getInstance().registerAPI().checkValidCode(mobile, code).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(tBaseModelCallback));

    }

    /**
     * Unlike the logins in UserModel, success here does not write a user record locally.
     */
    public void register(String phone, String mobile_pwd, final BaseModelCallback tBaseModelCallback) {
        ApiManager.getInstance().registerAPI().register(phone, mobile_pwd).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(tBaseModelCallback));
    }
}
