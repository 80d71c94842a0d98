/*
 * Declares the account-settings calls as a Retrofit service: password reset and its verification
 * codes, basic member info and unread status. All are form-encoded POSTs with relative paths, each
 * returning an RxJava Observable that sends only when subscribed.
 */
package cn.zalvilor.jibuqi.apis;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UnreadBean;
import cn.zalvilor.jibuqi.bean.api.UserBasic;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * checkValidCode posts to the same api/check-code path as RegisterApi.checkValidCode, while
 * getValidCode uses api/verify-code rather than the registration path. resetPWD sends mobile and
 * the new password alongside member_id and token.
 */
public interface SettingsApi {

    /**
     * 修改密码
     * @param member_id 用户id
     */
    @FormUrlEncoded
    @POST("api/set-password")
    Observable<ResponseBean<UserInfoBean>> resetPWD(@Field("member_id") String member_id, @Field("token") String token,
                                                    @Field("mobile") String mobile, @Field("password") String newWord);

    /**
     * 获取用户基本信息
     */
    @FormUrlEncoded
    @POST("api/member-info")
    Observable<ResponseBean<UserBasic>> getMemberInfo(@Field("member_id") String memberId, @Field("token") String token);

    /**
     * 获取验证码 重置密码时用
     */
    @FormUrlEncoded
    @POST("api/verify-code")
    Observable<ResponseBean> getValidCode(@Field("mobile") String mobile);

    /**
     * 验证验证码
     */
    @FormUrlEncoded
    @POST("api/check-code")
    Observable<ResponseBean> checkValidCode(@Field("mobile") String mobile, @Field("verify_code") String verifyCode);

    /**
     * 获取未读状态
     */
    @FormUrlEncoded
    @POST("api/get-msg-read-status")
    Observable<ResponseBean<UnreadBean>> getUnreadState(@Field("member_id") String memberId, @Field("token") String token);
}
