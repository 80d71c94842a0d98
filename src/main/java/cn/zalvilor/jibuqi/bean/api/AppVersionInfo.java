/*
 * Carries the latest app version name, which is returned unchanged by its single getter.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

/**
 * 最新版本信息；设置页显示 version_name
 */
public class AppVersionInfo extends BaseBean {
    String version_name;

    public String getVersion_name() {
        return version_name;
    }
}
