/*
 * Hands out one Retrofit service object per API interface, all bound to the same base URL.
 * getInstance lazily creates the single manager. Each accessor builds its interface through
 * RetrofitClient on its first call, keeps it in a field, and returns that same cached object on
 * every later call.
 */
package cn.zalvilor.jibuqi.common;

import cn.zalvilor.jibuqi.apis.CommonApi;
import cn.zalvilor.jibuqi.apis.DanceCircleApi;
import cn.zalvilor.jibuqi.apis.GroupApi;
import cn.zalvilor.jibuqi.apis.RegisterApi;
import cn.zalvilor.jibuqi.apis.SettingsApi;
import cn.zalvilor.jibuqi.apis.StatisticApi;
import cn.zalvilor.jibuqi.apis.UserApi;
import cn.zalvilor.jibuqi.apis.YouzanApi;
import cn.zalvilor.netlib.api.RetrofitClient;

public class ApiManager {
    /**
     * This is the shared root for every service here and also for the page addresses in H5Webs, so
     * changing it moves both.
     */
    public static final String BASE_URL = "https://api.pedometer-app.example/";
    private static ApiManager instance;

    /**
     * Each cached service field stays null until its accessor is first called.
     */
    private RegisterApi mRegisterApi;
    private CommonApi mCommonApi;
    private UserApi mUserApi;
    private SettingsApi mSettingsApi;
    private StatisticApi mStatisticApi;
    private GroupApi mGroupApi;
    private DanceCircleApi mDanceCircleApi;
    private YouzanApi youzanApi;

    /**
     * Creates the manager on the first call; every later call returns that same object.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Every accessor follows this pattern: create the service against BASE_URL only when its field
     * is null, store it, and return the stored object afterwards.
     */
    public RegisterApi registerAPI() {
        if (mRegisterApi == null) {
            mRegisterApi = RetrofitClient.getInstance().create(BASE_URL, RegisterApi.class);
        }
        return mRegisterApi;
    }

    public CommonApi commonAPI() {
        if (mCommonApi == null) {
            mCommonApi = RetrofitClient.getInstance().create(BASE_URL, CommonApi.class);
        }
        return mCommonApi;
    }

    public UserApi userAPI() {
        if (mUserApi == null) {
            mUserApi = RetrofitClient.getInstance().create(BASE_URL, UserApi.class);
        }
        return mUserApi;
    }

    public SettingsApi settingsAPI() {
        if (mSettingsApi == null) {
            mSettingsApi = RetrofitClient.getInstance().create(BASE_URL, SettingsApi.class);
        }
        return mSettingsApi;
    }

    public StatisticApi statisticAPI() {
        if (mStatisticApi == null) {
            mStatisticApi = RetrofitClient.getInstance().create(BASE_URL, StatisticApi.class);
        }
        return mStatisticApi;
    }

    public GroupApi groupApi() {
        if (mGroupApi == null) {
            mGroupApi = RetrofitClient.getInstance().create(BASE_URL, GroupApi.class);
        }
        return mGroupApi;
    }

    public DanceCircleApi danceCircleApi() {
        if (mDanceCircleApi == null) {
            mDanceCircleApi = RetrofitClient.getInstance().create(BASE_URL, DanceCircleApi.class);
        }
        return mDanceCircleApi;
    }

    public YouzanApi youZanApi() {
        if (youzanApi == null) {
            youzanApi = RetrofitClient.getInstance().create(BASE_URL, YouzanApi.class);
        }
        return youzanApi;
    }
}
