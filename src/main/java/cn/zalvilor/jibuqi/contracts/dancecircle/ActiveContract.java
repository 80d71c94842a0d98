package cn.zalvilor.jibuqi.contracts.dancecircle;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;

import java.util.List;

/**
 * 舞动圈动态列表接口
 */

public interface ActiveContract {
    /**
     * Refreshing and loading more use separate callbacks, so a refresh can replace the list and a
     * load can append to it.
     */
    interface View extends BaseView {
        void onRefreshSuccess(List<DanceActiveBean> list);

        void onLoadSuccess(List<DanceActiveBean> list);
    }

    interface Presenter extends BasePresenter {
        void onRefreshActive(String token,String userId);

        /**
         * Paging continues from lastId rather than from a page number.
         */
        void onLoadActive(String token,String lastId);
    }
}
