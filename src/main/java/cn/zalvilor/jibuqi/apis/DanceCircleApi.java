/*
 * Declares the dance-circle HTTP calls as a Retrofit service: feeds of posts, following, likes,
 * comments, posting text and images, notices, and per-member profiles and post lists. Every method
 * takes member_id and token first and returns an RxJava Observable of ResponseBean. Retrofit's
 * RxJava adapter leaves that Observable cold, so no request goes out until it is subscribed, and
 * each new subscriber sends the request again. GET methods put their arguments in the query
 * string, and POST methods send them form-encoded, except uploadPhotos, which sends multipart.
 * Paths have no leading slash, so Retrofit resolves them relative to the path of the base URL it
 * was built with.
 */
package cn.zalvilor.jibuqi.apis;

import cn.zalvilor.jibuqi.bean.api.ActiveImagePathBean;
import cn.zalvilor.jibuqi.bean.api.ActiveMessageBean;
import cn.zalvilor.jibuqi.bean.api.ActiveZanBean;
import cn.zalvilor.jibuqi.bean.api.CircleMsgUnreadBean;
import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;
import cn.zalvilor.jibuqi.bean.api.DanceCircleMsgBean;
import cn.zalvilor.jibuqi.bean.api.DanceUserInfoBean;
import cn.zalvilor.jibuqi.bean.api.FollowBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.ZanRetBean;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * List loads page by cursor rather than by page number: base_id carries the id of the last item
 * already loaded, and limit the number wanted. The types of ids and limits differ between methods:
 * they are String in the feed and follow lists, and int in reviews, likes and a member's posts.
 * trend_id is String for liking and removing but int for viewing, commenting and details, so
 * callers must convert to each signature's type. The three posting methods all hit api/add-trend
 * and differ only in which of content and image_urls they send. image_urls is a single string
 * field, so several images must be packed into one value.
 */
public interface DanceCircleApi {

    /**
     * 加载动态
     * @param base_id 上次加载的数据id
     * @param limit   加载数量
     */
    @GET("api/trends")
    Observable<ResponseBean<List<DanceActiveBean>>> getActiveList(@Query("member_id") String memberId, @Query("token") String token,
                                                                  @Query("base_id") String base_id, @Query("limit") String limit);

    /**
     * 加载关注动态
     * @param base_id 上次加载的数据id
     * @param limit   加载数量
     */
    @GET("api/follow/trends")
    Observable<ResponseBean<List<DanceActiveBean>>> getFollowActiveList(@Query("member_id") String memberId, @Query("token") String token,
                                                                        @Query("base_id") String base_id, @Query("limit") String limit);

    /**
     * 动态列表点赞
     * @param trend_id 动态id
     */
    @FormUrlEncoded
    @POST("api/thumb-trend")
    Observable<ResponseBean<ZanRetBean>> zanActive(@Field("member_id") String memberId, @Field("token") String token,
                                                   @Field("trend_id") String trend_id);

    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("api/unfollow")
    Observable<ResponseBean> unFollow(@Field("member_id") String memberId, @Field("token") String token,
                                      @Field("follow_member_id") String follow_member_id);

    /**
     * 关注
     */
    @FormUrlEncoded
    @POST("api/follow")
    Observable<ResponseBean> follow(@Field("member_id") String memberId, @Field("token") String token,
                                    @Field("follow_member_id") String follow_member_id);

    /**
     * 加载关注人
     *
     * @param base_id 上次加载的数据id
     * @param limit   加载数量
     */
    @GET("api/follows")
    Observable<ResponseBean<List<FollowBean>>> getFollows(@Query("member_id") String memberId, @Query("token") String token,
                                                          @Query("base_id") String base_id, @Query("limit") String limit);

    /**
     * 删除动态
     */
    @FormUrlEncoded
    @POST("api/remove-trend")
    Observable<ResponseBean> removeActive(@Field("member_id") String memberId, @Field("token") String token,
                                          @Field("trend_id") String trend_id);

    /**
     * 动态列表 发表文字
     */
    @FormUrlEncoded
    @POST("api/add-trend")
    Observable<ResponseBean> addActiveContent(@Field("member_id") String memberId, @Field("token") String token,
                                              @Field("content") String content);

    /**
     * 动态列表 发表图片
     */
    @FormUrlEncoded
    @POST("api/add-trend")
    Observable<ResponseBean> addActiveImages(@Field("member_id") String memberId, @Field("token") String token,
                                             @Field("image_urls") String images);

    /**
     * 动态列表 发表文字和图片
     */
    @FormUrlEncoded
    @POST("api/add-trend")
    Observable<ResponseBean> addActive(@Field("member_id") String memberId, @Field("token") String token,
                                       @Field("content") String content, @Field("image_urls") String images);

    /**
     * 动态列表 上传图片
     */
    @Multipart
    @POST("api/upload-photos")
    Observable<ResponseBean<ActiveImagePathBean>> uploadPhotos(@Part("member_id") String memberId, @Part("token") String token,
                                                               @Part List<MultipartBody.Part> partList);

    /**
     * 动态列表 浏览动态
     */
    @FormUrlEncoded
    @POST("api/scan-trend")
    Observable<ResponseBean> scanActive(@Field("member_id") String memberId, @Field("token") String token,
                                        @Field("trend_id") int id);

    /**
     * 动态列表 评论动态
     */
    @FormUrlEncoded
    @POST("api/review-trend")
    Observable<ResponseBean<ActiveMessageBean>> reviewMessage(@Field("member_id") String memberId, @Field("token") String token,
                                                              @Field("trend_id") int product_id,
                                                              @Field("content") String content,
                                                              @Field("reply_member_id") int reply_member_id);

    /**
     * 动态列表 获取评论
     * @param base_id  上次加载的数据id
     * @param trend_id 动态id
     * @param limit    加载数量
     */
    @GET("api/trend-reviews")
    Observable<ResponseBean<List<ActiveMessageBean>>> loadReviews(@Query("member_id") String memberId, @Query("token") String token,
                                                                  @Query("trend_id") int trend_id, @Query("base_id") int base_id,
                                                                  @Query("limit") String limit);

    /**
     * 动态列表 删除评论
     */
    @FormUrlEncoded
    @POST("api/remove-review")
    Observable<ResponseBean> deleteReview(@Field("member_id") String memberId, @Field("token") String token,
                                          @Field("review_id") int review_id);

    /**
     * 获取点赞列表
     * @param base_id   上次加载的数据id
     * @param trend_id  动态id
     * @param limit     加载数量
     */
    @GET("api/trend-thumbs")
    Observable<ResponseBean<List<ActiveZanBean>>> loadThumbs(@Query("member_id") String memberId, @Query("token") String token,
                                                             @Query("trend_id") int trend_id, @Query("base_id") int base_id,
                                                             @Query("limit") String limit);

    /**
     * 获取动态详情
     */
    @GET("api/trend-detail")
    Observable<ResponseBean<DanceActiveBean>> getActiveDetail(@Query("member_id") String memberId, @Query("token") String token,
                                                              @Query("trend_id") int trend_id);

    /**
     * 获取舞圈消息列表
     */
    @GET("api/trend/notices")
    Observable<ResponseBean<List<DanceCircleMsgBean>>> getCircleMsg(@Query("member_id") String memberId, @Query("token") String token);

    /**
     * 消除舞圈红点
     */
    @FormUrlEncoded
    @POST("api/trend/notice/read-all")
    Observable<ResponseBean> setReadAll(@Field("member_id") String memberId, @Field("token") String token);

    /**
     * 获取未读消息个数
     */
    @GET("api/trend/notice/unread-count")
    Observable<ResponseBean<CircleMsgUnreadBean>> getUnreadCount(@Query("member_id") String memberId, @Query("token") String token);

    /**
     * 获取个人信息
     */
    @GET("api/member/view")
    Observable<ResponseBean<DanceUserInfoBean>> getUserInfo(@Query("member_id") String memberId, @Query("token") String token,
                                                            @Query("view_member_id") int view_member_id);

    /**
     * 获取用户动态列表
     * @param memberId      用户id
     * @param token         token
     * @param view_member_id 被查看人id
     * @param base_id       数据id
     * @param limit         加载数量
     * @return 动态列表
     */
    @GET("api/member/trends")
    Observable<ResponseBean<List<DanceActiveBean>>> getUserTrends(@Query("member_id") String memberId, @Query("token") String token,
                                                                  @Query("view_member_id") int view_member_id,
                                                                  @Query("base_id") int base_id, @Query("limit") int limit);
}
