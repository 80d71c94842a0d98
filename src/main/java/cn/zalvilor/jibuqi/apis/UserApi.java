package cn.zalvilor.jibuqi.apis;

import cn.zalvilor.jibuqi.bean.api.PathBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * 用户相关的api
 */
public interface UserApi {

    /**
     * 使用手机登陆
     */
    @FormUrlEncoded
    @POST("api/mobile_login")
    Observable<ResponseBean<UserInfoBean>> mobileLogin(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * 第三方登陆
     */
    @FormUrlEncoded
    @POST("api/unionid_login")
    Observable<ResponseBean<UserInfoBean>> unionidLogin(@Field("wx_unionid") String wxUnionId, @Field("qq_unionid") String qqUnionId,
                                       @Field("headimg") String portrait, @Field("nickname") String nikeName);

    /**
     * 完善个人信息
     *
     */
    @FormUrlEncoded
    @POST("api/organizing-data")
    Observable<ResponseBean> organizingData(@Field("member_id") String memberId, @Field("token") String token,
                                            @Field("nickname") String nikeName, @Field("headimg") String portrait,
                                            @Field("birthday") String birthday, @Field("gender") int sex,
                                            @Field("height") String height, @Field("weight") String weight,
                                            @Field("is_config_user_info") int is_config_user_info,
                                            @Field("province") String province, @Field("dance_age") int danceAge,
                                            @Field("school") String school);
    /**
     * 完善个人信息
     */
    @FormUrlEncoded
    @POST("api/organizing-data")
    Observable<ResponseBean> organizingData(@FieldMap HashMap<String, String> map);

    /**
     * 上传图片
     */
    @Multipart
    @POST("api/upload-photo")
    Observable<ResponseBean<PathBean>> uploadPhoto(@Part MultipartBody.Part file);
}
