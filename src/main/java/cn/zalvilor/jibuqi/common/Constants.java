/*
 * Collects shared keys and codes used across the app. These include intent extra keys, activity
 * request codes, daily dance maxima, shared preference keys, tab indices, ranking and statistics
 * codes, push payload keys and login type strings. Code compares these values directly, so a value
 * must stay distinct from the others it is checked against.
 */
package cn.zalvilor.jibuqi.common;

/**
 * 常量，不随本地化而变化
 */

public class Constants {
    public static final String KEY_SHARE = "key_share";
    public static final String KEY_DATA = "key_data";
    public static final String KEY_NICK = "key_nick";
	public static final String KEY_GENDER = "key_gender";
    public static final String KEY_URL = "key_url";
    public static final String KEY_TITLE = "key_title";
	public static final String KEY_HINT = "key_hint";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_SKIP_HISTORY_BACK = "key_skip_history_back";

    public static final String RESULT_KEY_TOKEN_ERROR = "token_error";

	/**
	 * Request codes 901 to 903 must differ from one another so that a returned result can be
	 * matched to the request that started it.
	 */
	public static final int REQUEST_CODE_SETUP_USER_INFO = 901;
	public static final int REQUEST_CODE_EDIT_NICK = 902;
	public static final int REQUEST_CODE_REGISTER = 903;

    /**
     * Daily dance maxima: 10000 steps, 500 kcal and 120 minutes; e.g. 5000 steps is half the step
     * maximum.
     */
    public static final int DAILY_DANCE_STEP_MAX = 10000;
    public static final int DAILY_DANCE_KCAL_MAX = 500;
    public static final int DAILY_DANCE_MINU_MAX = 120;

    public static final String SP_YOU_ZAN_CACHE = "you_zan_cache";
    public static String SP_NOTIFY_ENABLE = "notify_enable";
    public static final String SP_TEMP_PHONE = "temp_phone";
    public static final String SP_TEMP_PWD = "temp_pwd";
    public static final String SP_DURING_DANCE = "during_dance";
    public static final String SP_OPENED_BEFORE = "opened_before";
    public static final String SP_DEVICE_ID = "device_id";
    public static final String SP_DEVICE_MAC = "device_mac";
    public static final String SP_CREATE_TIME = "create_at";

    /**
     * Tab indices run from 0 to 3, one per main tab.
     */
    public static final int INDEX_TAB_DANCE = 0;
    public static final int INDEX_TAB_RANK = 1;
    public static final int INDEX_TAB_NEWS = 2;
    public static final int INDEX_TAB_PERSON = 3;

    // 排行榜类型
    public static final int RANK_TYPE_STEP = 0; // 运动排行
    public static final int RANK_TYPE_TOTAL_STEP = 1; // 总榜
    public static final int RANK_TYPE_DAKA = 2; // 打卡排行
    /**
     * Key under which one of the ranking type codes above is passed.
     */
    public static final String KEY_RANK_TYPE = "key_rank_type";

    // 排行榜时间范围
    public static final int RANK_TYPE_DAY = 0;
    /**
     * The time-range codes reuse the values 0 to 2 of the ranking type codes, so one int cannot
     * tell a range from a type; pass them under separate keys.
     */
    public static final int RANK_TYPE_WEEK = 1;
    public static final int RANK_TYPE_MONTH = 2;

    /**
     * Codes 0 and 1 choose between the group and the class ranking.
     */
    public static final int NEW_RANK_GROUP = 0;
    public static final int NEW_RANK_CLASS = 1;

    // 统计数据类型
    public static final int STATISTICS_TYPE_DAY = 0;
    /**
     * Statistics ranges use the same order as the ranking ranges: 0 for day, 1 for week, 2 for
     * month.
     */
    public static final int STATISTICS_TYPE_WEEK = 1;
    public static final int STATISTICS_TYPE_MONTH = 2;

    // push自定义字段openURL
    public static final String PUSH_CUSTOM_OPEN_URL = "openURL";
    public static final String PUSH_CUSTOM_OPEN_MEMBER_URL = "openMemberURL";

    // 个推push消息相关的
    public static final String PUSH_EXTRA_KEY_MESSAGE_URL = "message_URL";

    /**
     * Login type values for the mobile, wx and qq sign-in paths.
     */
    public static final String LOGIN_TYPE_MOBILE = "mobile";
    public static final String LOGIN_TYPE_WEIXIN = "wx";
    public static final String LOGIN_TYPE_QQ = "qq";
}
