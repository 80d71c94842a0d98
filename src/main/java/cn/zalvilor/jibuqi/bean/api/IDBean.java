/*
 * Wraps a single int id returned by an action, such as the id a device gets once bound.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

public class IDBean extends BaseBean {
    /**
     * id : 绑定后设备的 id
     */

    int id;

    public int getId() {
        return id;
    }
}
