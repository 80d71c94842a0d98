/*
 * Wraps one src string, a file address per the sample above, behind a plain getter and setter.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

public class SrcBean extends BaseBean {
    /**
     * src : http://files.example/upload/aaa.png
     */

    String src;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
