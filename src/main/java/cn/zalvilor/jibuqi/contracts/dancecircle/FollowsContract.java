package cn.zalvilor.jibuqi.contracts.dancecircle;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.FollowBean;

import java.util.List;

/**
 * Pages are keyed by base_id: 0 for the first page, then the id of the last row loaded.
 */
public interface FollowsContract {
    interface View extends BaseView {
        void onRefreshSuccess(List<FollowBean> array);

        void onLoadMoreSuccess(List<FollowBean> array);
    }

    interface Presenter extends BasePresenter {
        void refreshFollows(String base_id,String limit);

        /**
         * The base_id comes from the last row of the previous page.
         */
        void loadMoreFollows(String base_id,String limit);
    }
}
