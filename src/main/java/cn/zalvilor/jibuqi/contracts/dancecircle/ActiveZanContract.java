package cn.zalvilor.jibuqi.contracts.dancecircle;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

/**
 * 点赞接口
 */

public interface ActiveZanContract {
    /**
     * The like result carries the list position as well as the activeId.
     */
    interface View extends BaseView {
        void onZanResult(int position, int activeId);
    }

    interface Presenter extends BasePresenter {
        /**
         * Only the activeId is sent, so the position is kept on the View side.
         */
        void zanActive(int activeId);
    }
}
