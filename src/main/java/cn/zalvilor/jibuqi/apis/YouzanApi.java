/*
 * Declares two form-encoded POST calls as a Retrofit service. Both paths start with a slash, so
 * Retrofit resolves them from the host root.
 */
package cn.zalvilor.jibuqi.apis;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.SharePointBean;
import cn.zalvilor.jibuqi.bean.api.YouZanUserBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Both send member_id and token first, and sharePoint adds a type string. Each returns an RxJava
 * Observable that sends only when subscribed.
 */
public interface YouzanApi {

    /**
     * 获取youzanToken
     */
    @FormUrlEncoded
    @POST("/api/youzan-token")
    Observable<ResponseBean<YouZanUserBean>> getToken(@Field("member_id") String memberId, @Field("token") String token);

    /**
     * 请求分享数据
     */
    @FormUrlEncoded
    @POST("/api/share-points")
    Observable<ResponseBean<SharePointBean>> sharePoint(@Field("member_id") String memberId, @Field("token") String token,
                                                        @Field("type") String type);

}
