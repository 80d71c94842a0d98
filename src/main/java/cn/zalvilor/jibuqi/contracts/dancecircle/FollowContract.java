/*
 * Declares following and unfollowing a user by id, and each View callback receives the userId of
 * the user concerned.
 */
package cn.zalvilor.jibuqi.contracts.dancecircle;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

public interface FollowContract {
    interface View extends BaseView {
        void onFollowSuccess(int userId);

        void onUnFollowSuccess(int userId);
    }

    interface Presenter extends BasePresenter {
        void addFollow(int userId);

        void unFollow(int userId);
    }
}
