package cn.zalvilor.jibuqi.apis;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 注册用的api
 */
public interface RegisterApi {

    /**
     * 获取手机验证码
     */
    @FormUrlEncoded
    @POST("api/verify-code-register")
    Observable<ResponseBean> getRegisterValidCode(@Field("mobile") String mobile);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("api/register")
    Observable<ResponseBean> register(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * 验证验证码
     */
    @FormUrlEncoded
    @POST("api/check-code")
    Observable<ResponseBean> checkValidCode(@Field("mobile") String mobile, @Field("verify_code") String verifyCode);
}
