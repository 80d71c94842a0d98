/*
 * Holds absolute endpoint URLs for the music and dance-group check-in and ranking calls, each
 * formed by appending a path to BASE_URL. These are compile-time constants, so the compiler copies
 * their values into every class that reads them, and those classes must be recompiled after any
 * change here.
 */
package cn.zalvilor.jibuqi.apis;

public class ApiConstants
{
    public static final String BASE_URL = "http://api.pedometer-service.example/";

    /**
     * 音乐部分
     */
    public static final String GET_MUSICE_CATEGORY     = BASE_URL + "/api/music-category";
    public static final String GET_MUSICE_LIST         = BASE_URL + "/api/music-list";
    /**
     * 舞团打卡部分
     */
    public static final String GROUP_M_SIGN            = BASE_URL + "/api/group-attence";               // 签到
    public static final String GET_ATTENCE_LIST        = BASE_URL + "/api/group-attence-list";          // 签到列表
    public static final String GET_MY_MONTH_SIGN       = BASE_URL + "/api/group-my-attence";            // 我的签到记录
    public static final String GROUP_M_CANCEL_SIGN     = BASE_URL + "/api/group-attence-cancel";        // 取消签到
    public static final String GROUP_MY_SIGN           = BASE_URL + "/api/group-sign";                  // 签到提交
    /**
     * Uses the same path as GroupApi.getGroupRank.
     */
    public static final String GET_GROUP_RANK          = BASE_URL + "/api/group-rank";                  // 舞团排行榜
    public static final String GROUP_SIGN_RANK         = BASE_URL + "/api/group-sign-list";             // 签到排行
}
