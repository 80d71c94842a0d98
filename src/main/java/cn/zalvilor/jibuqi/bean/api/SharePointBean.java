/*
 * Holds the points added for a share; as an int field it reads 0 until set.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

public class SharePointBean extends BaseBean {
    /**
     * incr_points : 每次新增的积分
     */

    private int incr_points;

    public int getIncr_points() {
        return incr_points;
    }

    public void setIncr_points(int incr_points) {
        this.incr_points = incr_points;
    }
}
