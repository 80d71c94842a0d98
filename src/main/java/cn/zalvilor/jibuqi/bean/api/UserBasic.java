/*
 * Adds accumulated time, step and kcal totals to the user info bean. All three are kept as
 * strings, so callers display or parse them, and any unset total reads as null.
 */
package cn.zalvilor.jibuqi.bean.api;

public class UserBasic extends UserInfoBean {
    String total_time;
    String total_step;
    String total_kcal;

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public String getTotal_step() {
        return total_step;
    }

    public void setTotal_step(String total_step) {
        this.total_step = total_step;
    }

    public String getTotal_kcal() {
        return total_kcal;
    }

    public void setTotal_kcal(String total_kcal) {
        this.total_kcal = total_kcal;
    }
}
