/*
 * Builds web page addresses by appending paths to ApiManager.BASE_URL, so these pages share the
 * API host. Several addresses end in a slash, and the message address ends in member_id=, so a
 * member id has to be appended to it before the page is loaded.
 */
package cn.zalvilor.jibuqi.common;

public class H5Webs {
    /**
     * h5官网页面
     */

    // 签到
    public static final String WEB_SIGN_IN = ApiManager.BASE_URL + "sign-in/";
    public static final String WEB_SIGN_SHARE = ApiManager.BASE_URL + "sign-share/";

    // 步数分享
    public static final String WEB_STEPS_SHARE = ApiManager.BASE_URL + "steps-share/";

    // 问卷调查
    public static final String WEB_QUESTIONS = ApiManager.BASE_URL + "questions";

    // 网站隐私权政策
    public static final String WEB_PRIVACY_POLICY = ApiManager.BASE_URL + "privacy-policy";

    // 用户协议
    public static final String WEB_USER_AGREEMENT = ApiManager.BASE_URL + "user-agreement";

    // 服务条款
    public static final String WEB_SERVICE_TERMS = ApiManager.BASE_URL + "service-terms";

    // 未读消息
    public static final String WEB_MSG = ApiManager.BASE_URL + "msg?member_id=";

    // 资讯详情
    public static final String WEB_ARTICLE_DETAIL = ApiManager.BASE_URL + "article-detail/";
}
