/*
 * Handles account requests: photo upload, mobile and union login, and profile submission. Both
 * logins share updateUserInfo, which runs only for a successful response with a non-null body and
 * persists the user, saves its creation time, registers the member id as a push alias and, for a
 * bound device, stores the device id and MAC in shared preferences. These side effects happen
 * before the response reaches ModelSubscriber's own onNext. Upload and profile submission leave
 * local state alone.
 */
package cn.zalvilor.jibuqi.models.login;

import android.text.TextUtils;
import android.util.Log;

import cn.zalvilor.commonlib.controllers.AppHelper;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.App;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserModel {
    private static final String TAG = "UserModel";

    /**
     * Wraps the file at path as a multipart part named up_file with the JPEG media type whatever
     * the file really holds; OkHttp reads the file when the request body is written, so it must
     * still exist then.
     */
    public void uploadPhoto(String path, final BaseModelCallback tBaseModelCallback) {
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("up_file", file.getName(), body);
        ApiManager.getInstance().userAPI().uploadPhoto(part).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(tBaseModelCallback));
    }

    /**
     * username and password go straight to the API with no local checks.
     */
    public void mobileLogin(String username, String password, final BaseModelCallback<ResponseBean<UserInfoBean>> tBaseModelCallback) {
        ApiManager.getInstance().userAPI().mobileLogin(username, password).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber<UserInfoBean>(tBaseModelCallback) {
                    @Override
                    public void onNext(ResponseBean<UserInfoBean> tBaseResponse) {
                        // A success flag alone is not enough: the result data is also checked for
                        // null before anything is persisted.
                        if (tBaseResponse.isSuccess()) {
                            UserInfoBean bean = tBaseResponse.getResultData();
                            if (bean != null) {
                                updateUserInfo(bean);
                            }
                        }
                        // Called for failures too, so the base subscriber still sees every
                        // response.
                        super.onNext(tBaseResponse);
                    }
                });

    }

    public void unionLogin(String qqUnionId, String wxUnionId, String nickname, String headimg, final BaseModelCallback<ResponseBean<UserInfoBean>> tBaseModelCallback) {
        // The API takes wxUnionId before qqUnionId and headimg before nickname, the reverse of
        // this method's parameter order.
        ApiManager.getInstance().userAPI().unionidLogin(wxUnionId, qqUnionId, headimg, nickname).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber<UserInfoBean>(tBaseModelCallback) {
                    @Override
                    public void onNext(ResponseBean<UserInfoBean> tBaseResponse) {
                        // Same persistence path as mobileLogin: success plus a non-null user
                        // triggers updateUserInfo.
                        if (tBaseResponse.isSuccess()) {
                            UserInfoBean userInfoBean = tBaseResponse.getResultData();
                            if (userInfoBean != null) {
                                updateUserInfo(userInfoBean);
                            }
                        }
                        super.onNext(tBaseResponse);
                    }
                });
    }

    /**
     * Builds a form map from user: member_id, token, gender and is_config_user_info are always
     * sent, the last two turned into strings, while the other text fields go only when non-empty,
     * so blank fields are left out rather than sent empty. For example, a user with gender 1 and
     * no school sends gender=1 and no school key.
     */
    public void organizingData(UserInfoBean user, final BaseModelCallback tBaseModelCallback) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("member_id", user.getMember_id());
        maps.put("token", user.getToken());
        if (!TextUtils.isEmpty(user.getNickname()))
            maps.put("nickname", user.getNickname());
        if (!TextUtils.isEmpty(user.getHeadimg()))
            maps.put("headimg", user.getHeadimg());
        if (!TextUtils.isEmpty(user.getBirthday()))
            maps.put("birthday", user.getBirthday());
        maps.put("gender", user.getGender() + "");
        if (!TextUtils.isEmpty(user.getHeight()))
            maps.put("height", user.getHeight());
        if (!TextUtils.isEmpty(user.getWeight()))
            maps.put("weight", user.getWeight());
        maps.put("is_config_user_info", user.getIs_config_user_info() + "");
        if (!TextUtils.isEmpty(user.getProvince()))
            maps.put("province", user.getProvince());
        if (!TextUtils.isEmpty(user.getDance_age()))
            maps.put("dance_age", user.getDance_age());
        if (!TextUtils.isEmpty(user.getSchool()))
            maps.put("school", user.getSchool());
        ApiManager.getInstance().userAPI().organizingData(maps).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(tBaseModelCallback));

    }

    /**
     * Stores the logged-in user and related settings in order: database record, creation time in
     * shared preferences, push alias, then device keys when bound.
     */
    private void updateUserInfo(UserInfoBean bean) {
        UserInfoService.getInstance().insertOrReplace(bean);
        Log.e("UserModel", "create_at = " + bean.getCreated_at());
        // The preference key is create_at while the bean field is created_at; readers of this
        // preference must use create_at.
        SharePreferenceHelper.getInstance().saveToSP(App.getInstance().getApplicationContext(), "create_at", bean.getCreated_at());
        //set alias
        PushAgent mPushAgent = PushAgent.getInstance(AppHelper.getInstance().getmContext());
        // The alias is the member id, so pushes can target this member; the callback only logs
        // whether setting it worked.
        mPushAgent.setAlias(bean.getMember_id(), "WUBU", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                MLog.d("set alias : " + b + " | " + s);
            }
        });
        // Device keys are written only when bind_status is 1; otherwise any earlier device_id and
        // device_mac values stay in shared preferences.
        if (bean.getBind_status() == 1) {
            SharePreferenceHelper.getInstance().saveToSP(App.getInstance().getApplicationContext(), "device_id", bean.getDevice_id());
            SharePreferenceHelper.getInstance().saveToSP(App.getInstance().getApplicationContext(), "device_mac", bean.getBluetooth_code());
        }
    }
}
