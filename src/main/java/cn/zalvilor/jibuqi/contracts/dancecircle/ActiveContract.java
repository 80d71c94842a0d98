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
        void onRefreshActive(String base_id,String amount);

        /**
         * Paging continues from base_id, the id of the last post loaded, rather than from a page
         * number.
         */
        void onLoadActive(String base_id,String amount);
    }
}
