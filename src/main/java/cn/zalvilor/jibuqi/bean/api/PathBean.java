/*
 * Wraps one path string from a response behind a plain getter and setter.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

public class PathBean extends BaseBean {
    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
