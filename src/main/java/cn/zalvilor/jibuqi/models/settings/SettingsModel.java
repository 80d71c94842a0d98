/*
 * Wraps the settings-related server calls: verification codes, password reset, feedback, member
 * profile, latest version and unread state. Each method builds a request from ApiManager, runs it
 * on the IO scheduler and hands the result to the callback on the main thread through
 * ModelSubscriber. Several methods read the member id and session token from UserInfoService at
 * call time instead of taking them as parameters. getUserInfo also copies the returned profile
 * into the stored user record, caches device fields in shared preferences and posts a bind-state
 * event before the callback sees the response.
 */
package cn.zalvilor.jibuqi.models.settings;

import android.util.Log;

import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.App;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UserBasic;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsModel {
    private static final String TAG = "SettingsModel";

    /**
     * 获取验证码
     *
     * @param mobile   手机号
     * @param callback 回调
     */
    public void getValidCode(String mobile, BaseModelCallback callback) {
        ApiManager.getInstance().settingsAPI().getValidCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }

    /**
     * 验证手机号和验证码
     */
    public void checkVerifyCode(String mobile, String verifyCode, BaseModelCallback callback) {
        // Goes through registerAPI rather than settingsAPI, and sends no member id or token, only
        // the mobile number and code.
        ApiManager.getInstance().registerAPI().checkValidCode(mobile,verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }

    /**
     * 重置密码
     *
     * @param phone    手机号
     * @param pwd      密码
     * @param callback 回调
     */
    public void setPwd(String phone, String pwd, BaseModelCallback callback) {
        // Member id and token come from the stored user, so the caller supplies only the phone
        // number and the new password.
        String memberId =  UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().settingsAPI().resetPWD(memberId, token, phone, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }

    /**
     * 用户反馈
     *
     * @param memberId 用户id
     * @param content  内容
     * @param callback 回调
     */
    public void feedback(String memberId, String content, BaseModelCallback callback) {
        // Member id comes from the caller, but the token is always the one stored for the current
        // user.
        String token = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().commonAPI().feedback(memberId, token, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(String memberId, BaseModelCallback<ResponseBean<UserBasic>> callback) {
        String token = UserInfoService.getInstance().getUtoken();
        Log.e(TAG, "memberId = " + memberId);
        // Uses an anonymous ModelSubscriber so the profile can be saved locally before the normal
        // callback handling in super.onNext runs.
        ApiManager.getInstance().settingsAPI().getMemberInfo(memberId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber<UserBasic>(callback) {
                    @Override
                    public void onNext(ResponseBean<UserBasic> tBaseResponse) {
                        // Local data is updated only when the server reports success and returns a
                        // profile; any other response skips straight to super.onNext.
                        if (tBaseResponse.isSuccess() && tBaseResponse.getResultData() != null) {
                            // The stored record is updated field by field, so any field not copied
                            // below keeps its previous value.
                            UserInfoBean userInfoBean = UserInfoService.getInstance().getUser();
                            UserBasic basic = tBaseResponse.getResultData();
                            userInfoBean.setHeadimg(basic.getHeadimg());
                            userInfoBean.setNickname(basic.getNickname());
                            userInfoBean.setBirthday(basic.getBirthday());
                            userInfoBean.setGender(basic.getGender());
                            userInfoBean.setHeight(basic.getHeight());
                            userInfoBean.setWeight(basic.getWeight());
                            userInfoBean.setDance_age(basic.getDance_age());
                            userInfoBean.setSchool(basic.getSchool());
                            userInfoBean.setProvince(basic.getProvince());
                            userInfoBean.setBind_status(basic.getBind_status());
                            userInfoBean.setDevice_name(basic.getDevice_name());
                            userInfoBean.setDevice_id(basic.getDevice_id());
                            userInfoBean.setBluetooth_code(basic.getBluetooth_code());
                            Log.e(TAG, "Created_a" + basic.getCreated_at());
                            userInfoBean.setCreated_at(basic.getCreated_at());
                            //存储到数据库
                            UserInfoService.getInstance().insertOrReplace(userInfoBean);
                            // Device id, Bluetooth code and creation time are also cached in
                            // shared preferences under the keys "device_id", "device_mac" and
                            // "create_at", so they can be read without the database.
                            SharePreferenceHelper.getInstance()
                                    .saveToSP(App.getInstance().getApplicationContext(), "device_id", basic.getDevice_id());
                            SharePreferenceHelper.getInstance()
                                    .saveToSP(App.getInstance().getApplicationContext(), "device_mac", basic.getBluetooth_code());
                            SharePreferenceHelper.getInstance()
                                    .saveToSP(App.getInstance().getApplicationContext(), "create_at", basic.getCreated_at());
                            //按绑定状态发送通知：已绑定为4，未绑定为5
                            EventBus.getDefault().post(new MessageEvent(basic.getBind_status() == 1 ? 4 : 5));

                        }
                        // Called after the local update so the callback already sees the new
                        // stored values, and called for failed responses too so the callback
                        // always receives the response.
                        super.onNext(tBaseResponse);
                    }
                });
    }
    /**
     * 获取最新版本信息
     */
    public void getLatestVersion( BaseModelCallback callback) {
        // Sends neither member id nor token; the request has no user-specific parameters.
        ApiManager.getInstance().commonAPI().getLatestVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }

    /**
     * Fetches the unread state for the current user, with member id and token read from
     * UserInfoService when the method is called.
     */
    public void getUnreadState(BaseModelCallback callback) {
        String memberId =  UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().settingsAPI().getUnreadState(memberId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }

}
