/*
 * Declares deletion of a dance-circle post by id, and its View callback receives the post's
 * activeId.
 */
package cn.zalvilor.jibuqi.contracts.dancecircle;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

public interface ActiveDelContract {
    interface View extends BaseView {
        void delActiveSuccess(int activeId);
    }

    interface Presenter extends BasePresenter {
        void delActive(int activeId);
    }
}
