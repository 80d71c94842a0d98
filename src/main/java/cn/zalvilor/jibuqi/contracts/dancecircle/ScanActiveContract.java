/*
 * Declares recording a view of a post by activeId, and its View callback addScan carries no data.
 */
package cn.zalvilor.jibuqi.contracts.dancecircle;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

public interface ScanActiveContract {
    interface View extends BaseView {
        void addScan();

    }

    interface Presenter extends BasePresenter {
        void scanActive(int activeId);
    }
}
