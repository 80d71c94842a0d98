/*
 * Defines reporting a share so points are added, keyed by a share type string, with a callback
 * only for success.
 */
package cn.zalvilor.jibuqi.contracts.youzan;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

/**
 * 分享得积分接口
 */
public interface SharePointContract {
    interface View extends BaseView {
        void addPointSuccess();
    }

    interface Presenter extends BasePresenter {
        void sharePoint(String type);
    }
}
