package cn.zalvilor.jibuqi.contracts.dancecircle;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;
import cn.zalvilor.jibuqi.bean.api.DanceUserInfoBean;

import java.util.List;

/**
 * Profile data and the user's activities load independently.
 */
public interface UserInfoContract {
    interface View extends BaseView {
        void onReadUserInfo(DanceUserInfoBean bean);

        /**
         * The total is passed along with the page data.
         */
        void onLoadUserActive(int total,List<DanceActiveBean> data);
    }

    interface Presenter extends BasePresenter {
        void getUserInfo(int userId);
        /**
         * Paging here uses page and pageSize, unlike the lastId paging in ActiveContract.
         */
        void getUserTrends(int pageSize,int page,int userId);
    }
}
