/*
 * Defines the version check: one call with no arguments and one callback with the latest version
 * info.
 */
package cn.zalvilor.jibuqi.contracts.settings;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.AppVersionInfo;

/**
 * 版本检查
 */
public interface VersionContract {
    interface View extends BaseView {
        void onGetVersion(AppVersionInfo info);
    }

    interface Presenter extends BasePresenter {
        void getLatestVersion();
    }
}
