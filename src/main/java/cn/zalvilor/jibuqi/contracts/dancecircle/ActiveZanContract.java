package cn.zalvilor.jibuqi.contracts.dancecircle;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

/**
 * 点赞接口
 */

public interface ActiveZanContract {
    /**
     * The like result carries the activeId and the post's new thumb state.
     */
    interface View extends BaseView {
        void onZanResult(int activeId, int isThumb);
    }

    interface Presenter extends BasePresenter {
        /**
         * Only the activeId is sent; the result echoes it back.
         */
        void zanActive(int activeId);
    }
}
