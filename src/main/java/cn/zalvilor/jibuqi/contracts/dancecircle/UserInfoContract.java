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
         * The base_id of the request is passed along with the page data.
         */
        void onLoadUserActive(int base_id,List<DanceActiveBean> data);
    }

    interface Presenter extends BasePresenter {
        void getUserInfo(int userId);
        /**
         * Paging here uses an int base_id and limit, where ActiveContract passes them as strings.
         */
        void getUserTrends(int view_member_id,int base_id,int limit);
    }
}
