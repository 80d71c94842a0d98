/*
 * Holds the shop login data (access token, cookie pair and open user id) plus the member's token,
 * which is set locally. Only the token has a setter, so it can be attached before the bean is
 * cached.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 有赞登录信息；token 不是服务器给的，是本地记下的会员 token，随缓存一起存进 SP
 */
public class YouZanUserBean extends BaseBean {
    String access_token;
    String cookie_key;
    String cookie_value;
    String open_user_id;
    String token;

    public String getAccess_token() {
        return access_token;
    }

    public String getCookie_key() {
        return cookie_key;
    }

    public String getCookie_value() {
        return cookie_value;
    }

    public String getOpen_user_id() {
        return open_user_id;
    }

    public String getToken() {
        return token;
    }

    /**
     * The only mutable field; the values from the shop side stay as they were received.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
