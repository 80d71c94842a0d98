/*
 * Read-only holder of the binding state; its fields are package-private and exposed only through
 * getters.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 各登录方式的绑定状态；mobile、wx、qq 为 1 表示已绑定
 */
public class AccountStateBean extends BaseBean {
    /**
     * Each flag pairs with the number or unionid after it, for example wx with wx_unionid.
     */
    int mobile;
    String mobile_num;
    int wx;
    String wx_unionid;
    int qq;
    String qq_unionid;
    String nickname;

    public int getMobile() {
        return mobile;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public int getWx() {
        return wx;
    }

    public String getWx_unionid() {
        return wx_unionid;
    }

    public int getQQ() {
        return qq;
    }

    public String getQq_unionid() {
        return qq_unionid;
    }

    public String getNickname() {
        return nickname;
    }
}
