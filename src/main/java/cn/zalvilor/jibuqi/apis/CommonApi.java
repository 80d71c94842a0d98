package cn.zalvilor.jibuqi.apis;

import cn.zalvilor.jibuqi.bean.api.AccountStateBean;
import cn.zalvilor.jibuqi.bean.api.AppVersionInfo;
import cn.zalvilor.jibuqi.bean.api.DanceDailyInfo;
import cn.zalvilor.jibuqi.bean.api.DanceDays;
import cn.zalvilor.jibuqi.bean.api.DeviceInfoBean;
import cn.zalvilor.jibuqi.bean.api.IDBean;
import cn.zalvilor.jibuqi.bean.api.NewsListResult;
import cn.zalvilor.jibuqi.bean.api.RankItemBean;
import cn.zalvilor.jibuqi.bean.api.RankResultList;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.SignRankItemBean;
import cn.zalvilor.jibuqi.bean.api.SrcBean;
import cn.zalvilor.jibuqi.bean.api.StatusBean;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 公共api
 */
public interface CommonApi {

    /**
     * 获取新闻列表
     * @param page 分页
     */
    @FormUrlEncoded
    @POST("api/article-list")
    Observable<ResponseBean<NewsListResult>> articleList(@Field("member_id") String memberId, @Field("token") String token,
                                                         @Field("page") int page, @Field("limit") int limit);

    /**
     * 上传推送设备token
     * @param deviceToken 设备token
     */
    @FormUrlEncoded
    @POST("/api/umeng-token")
    Observable<ResponseBean> setPush(@Field("member_id") String memberId, @Field("token") String token, @Field("device_token") String deviceToken,
                                     @Field("login_platform") String loginPlatform);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("api/feedback-create")
    Observable<ResponseBean> feedback(@Field("member_id") String memberId, @Field("token") String token, @Field("content") String content);

    /**
     * 获取运动日历分享的url
     */
    @GET("share-clock-calendar/{member_id}")
    Observable<ResponseBean<SrcBean>> getCalendarShareUrl(@Path("member_id") String memberId);

    /**
     * 今日排行榜
     */
    @FormUrlEncoded
    @POST("api/today-step-ranking")
    Observable<ResponseBean<RankResultList<RankItemBean>>> getTodayRanking(@Field("member_id") String memberId, @Field("token") String token,
                                                                           @Field("page") int page, @Field("limit") int limit);

    /**
     * 获取今日运动分享的url
     */
    @GET("share-clock-today/{member_id}")
    Observable<ResponseBean<SrcBean>> getTodayShareUrl(@Path("member_id") String memberId);

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("api/member-sign")
    Observable<ResponseBean> memberSign(@Field("step") int step, @Field("time") int time, @Field("kcal") String kcal,
                                        @Field("member_id") String memberId, @Field("token") String token,
                                        @Field("device_id") int deviceID, @Field("created") String created);

    /**
     * 获取今日数据
     */
    @FormUrlEncoded
    @POST("api/member-today")
    Observable<ResponseBean<DanceDailyInfo>> memberToday(@Field("member_id") String memberId, @Field("token") String token);

    /**
     * 判断用户绑定状态
     */
    @FormUrlEncoded
    @POST("api/bind-status")
    Observable<ResponseBean<AccountStateBean>> accountState(@Field("member_id") String memberId, @Field("token") String token);

    /**
     * 签到排行榜
     * @param page 分页
     */
    @FormUrlEncoded
    @POST("api/total-sign-ranking")
    Observable<ResponseBean<RankResultList<SignRankItemBean>>> getTotalSignRanking(@Field("member_id") String memberId, @Field("token") String token,
                                                                                   @Field("page") int page, @Field("limit") int limit);

    /**
     * 设备绑定状态
     */
    @FormUrlEncoded
    @POST("api/device-bind")
    Observable<ResponseBean<StatusBean>> deviceBind(@Field("member_id") String memberId, @Field("token") String token,
                                                    @Field("bluetooth_code") String bluetoothCode, @Field("status") int status);

    /**
     * 取消绑定
     */
    @FormUrlEncoded
    @POST("api/unbind")
    Observable<ResponseBean> unbindAccount(@Field("member_id") String memberId, @Field("token") String token,
                                           @Field("mobile") String mobile, @Field("wx_unionid") String wxUnionId,
                                           @Field("qq_unionid") String qqUnionId);

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("api/bind-mobile")
    Observable<ResponseBean> bindMobile(@Field("member_id") String memberId, @Field("token") String token,
                                        @Field("mobile") String mobile, @Field("verify_code") String verifyCode,
                                        @Field("password") String password);

    /**
     * 更新设备表
     */
    @FormUrlEncoded
    @POST("api/update-device")
    Observable<ResponseBean<IDBean>> updateDevice(@Field("member_id") String memberId, @Field("token") String token,
                                                  @Field("bluetooth_code") String bluetoothCode,
                                                  @Field("bluetooth_protocol") String bluetoothProtocol,
                                                  @Field("name") String name);

    /**
     * 微信绑定
     */
    @FormUrlEncoded
    @POST("api/bind-wx")
    Observable<ResponseBean> bindWx(@Field("member_id") String memberId, @Field("token") String token, @Field("wx_unionid") String wxUnionId,
                                    @Field("headimg") String headImg, @Field("nickname") String nickName);

    /**
     * qq绑定
     */
    @FormUrlEncoded
    @POST("api/bind-qq")
    Observable<ResponseBean> bindQQ(@Field("member_id") String memberId, @Field("token") String token, @Field("qq_unionid") String qqUnionId,
                                    @Field("headimg") String headImg, @Field("nickname") String nickName);

    /**
     * 跳舞天数
     */
    @FormUrlEncoded
    @POST("api/dance-days")
    Observable<ResponseBean<DanceDays>> danceDays(@Field("member_id") String memberId, @Field("token") String token);

    /**
     * 总步数排行榜
     */
    @FormUrlEncoded
    @POST("api/total-step-ranking")
    Observable<ResponseBean<RankResultList<RankItemBean>>> getTotalRanking(@Field("member_id") String memberId, @Field("token") String token,
                                                                           @Field("page") int page, @Field("limit") int limit);

    /**
     * 获取设备列表
     */
    @FormUrlEncoded
    @POST("api/device-list")
    Observable<ResponseBean<ArrayList<DeviceInfoBean>>> deviceList(@Field("member_id") String memberId, @Field("token") String token);

    /**
     * 获取每日一句
     */
    @POST("api/today-text")
    Observable<ResponseBean<String>> todayText();

    /**
     * 获取最新版本信息
     * @return 版本信息
     */
    @GET("api/get-app-newest-version")
    Observable<ResponseBean<AppVersionInfo>> getLatestVersion();
}
