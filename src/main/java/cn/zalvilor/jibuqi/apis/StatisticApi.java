/*
 * Declares the step-statistics calls as a Retrofit service of form-encoded POSTs, each returning
 * an RxJava Observable that sends only when subscribed.
 */
package cn.zalvilor.jibuqi.apis;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.StatisticsBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The three methods take identical fields and differ only in path, for a day, week or month span,
 * and all yield StatisticsBean. date goes out unchanged, so its format is up to the caller.
 */
public interface StatisticApi {
    /**
     * 根据日期统计
     */
    @FormUrlEncoded
    @POST("api/today-data")
    Observable<ResponseBean<StatisticsBean>> getTodayStatistic(@Field("member_id") String memberId, @Field("token") String token,
                                                               @Field("date") String date);

    /**
     * 根据日期统计
     */
    @FormUrlEncoded
    @POST("api/week-data")
    Observable<ResponseBean<StatisticsBean>> getWeekStatistic(@Field("member_id") String memberId, @Field("token") String token,
                                                              @Field("date") String date);

    /**
     * 根据日期统计
     */
    @FormUrlEncoded
    @POST("api/month-data")
    Observable<ResponseBean<StatisticsBean>> getMonthStatistic(@Field("member_id") String memberId, @Field("token") String token,
                                                               @Field("date") String date);
}
