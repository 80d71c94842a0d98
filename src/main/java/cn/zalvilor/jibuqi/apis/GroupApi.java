/*
 * Declares the group calls as a Retrofit service: listing, creating, dissolving and leaving
 * groups, managing members, searching users, ranking, liking and posting group notices. Each
 * method is a form-encoded POST whose first two fields are member_id and token, and each returns
 * an RxJava Observable that sends its request only when subscribed. Every path starts with a
 * slash, so Retrofit resolves it from the host root and drops any path segment in the base URL it
 * was built with, unlike most of the other service interfaces.
 */
package cn.zalvilor.jibuqi.apis;

import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.bean.api.GroupMemberBean;
import cn.zalvilor.jibuqi.bean.api.GroupRankItemBean;
import cn.zalvilor.jibuqi.bean.api.GroupRankResultList;
import cn.zalvilor.jibuqi.bean.api.NoticeBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.SearchRetBean;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Group and member ids travel as strings. delGroupMembers sends all removed ids in the one
 * remove_member_ids field, while addGroupMembers adds a single add_member_id per call.
 * getHistoryTask pages by page number and limit, both passed as strings, rather than by a
 * last-seen id. getGroupRank posts to the same path as ApiConstants.GET_GROUP_RANK. zan returns a
 * GroupRankItemBean, the same type as the entries in the rank list.
 */
public interface GroupApi {

    /**
     * 获取群列表
     */
    @FormUrlEncoded
    @POST("/api/group-list")
    Observable<ResponseBean<ArrayList<GroupBean>>> getGroupList(@Field("member_id") String memberId, @Field("token") String token);

    /**
     * 创建群
     */
    @FormUrlEncoded
    @POST("/api/create-group")
    Observable<ResponseBean> createGroup(@Field("member_id") String memberId, @Field("token") String token,
                                         @Field("name") String name, @Field("portrait") String portrait);

    /**
     * 删除群组成员
     */
    @FormUrlEncoded
    @POST("/api/multi-remove-group-member")
    Observable<ResponseBean> delGroupMembers(@Field("member_id") String memberId, @Field("token") String token,
                                             @Field("group_id") String groupId, @Field("remove_member_ids") String removeMemberIds);

    /**
     * 添加成员
     */
    @FormUrlEncoded
    @POST("/api/add-group-member")
    Observable<ResponseBean> addGroupMembers(@Field("member_id") String memberId, @Field("token") String token,
                                             @Field("group_id") String groupId, @Field("add_member_id") String addMemberId);

    /**
     * 获取群成员
     */
    @FormUrlEncoded
    @POST("/api/group-members")
    Observable<ResponseBean<ArrayList<GroupMemberBean>>> getGroupMembers(@Field("member_id") String memberId, @Field("token") String token,
                                                                         @Field("group_id") String groupId);

    /**
     * 搜索用户
     */
    @FormUrlEncoded
    @POST("/api/search-user")
    Observable<ResponseBean<SearchRetBean>> searchUser(@Field("member_id") String memberId, @Field("token") String token,
                                                       @Field("key") String searchTxt, @Field("group_id") String groupId);

    /**
     * 退群
     */
    @FormUrlEncoded
    @POST("/api/quit-group")
    Observable<ResponseBean> quitGroup(@Field("member_id") String memberId, @Field("token") String token,
                                       @Field("group_id") String groupId);

    /**
     * 解散群
     */
    @FormUrlEncoded
    @POST("/api/dismiss-group")
    Observable<ResponseBean> disbandGroup(@Field("member_id") String memberId, @Field("token") String token,
                                          @Field("group_id") String groupId);

    /**
     * 群排行榜
     */
    @FormUrlEncoded
    @POST("/api/group-rank")
    Observable<ResponseBean<GroupRankResultList<GroupRankItemBean>>> getGroupRank(@Field("member_id") String memberId, @Field("token") String token,
                                                                                  @Field("group_id") String groupId, @Field("type") String type);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/api/thumb")
    Observable<ResponseBean<GroupRankItemBean>> zan(@Field("member_id") String memberId, @Field("token") String token,
                                                    @Field("thumb_member_id") String thumbMemberId, @Field("thumb_date") String thumbDate);

    /**
     * 获取历史任务
     */
    @FormUrlEncoded
    @POST("/api/group-notices")
    Observable<ResponseBean<ArrayList<NoticeBean>>> getHistoryTask(@Field("member_id") String memberId, @Field("token") String token,
                                                                   @Field("group_id") String groupId, @Field("page") String page,
                                                                   @Field("limit") String limit);

    /**
     * 保存任务
     */
    @FormUrlEncoded
    @POST("/api/add-group-notice")
    Observable<ResponseBean> saveTask(@Field("member_id") String memberId, @Field("token") String token,
                                      @Field("group_id") String groupId, @Field("content") String content);
}
