package cn.zalvilor.jibuqi.contracts.dancecircle;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.FollowBean;

import java.util.List;

/**
 * The first page is keyed by userId, and later pages by lastId.
 */
public interface FollowsContract {
    interface View extends BaseView {
        void onRefreshSuccess(List<FollowBean> array);

        void onLoadMoreSuccess(List<FollowBean> array);
    }

    interface Presenter extends BasePresenter {
        void refreshFollows(String token,String userId);

        /**
         * The lastId comes from the previous page.
         */
        void loadMoreFollows(String token,String lastId);
    }
}
