/*
 * Carries a status word returned by the server; the known value is compared as a plain string.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

public class StatusBean extends BaseBean {
    /**
     * status : unbind
     */

    String status;

    public String getStatus() {
        return status;
    }
}
