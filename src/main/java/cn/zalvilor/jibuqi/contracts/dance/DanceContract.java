package cn.zalvilor.jibuqi.contracts.dance;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

/**
 * Dance sign-in is reported per member.
 */
public interface DanceContract {
    interface View extends BaseView {
        /**
         * The member id lets the View tell which member's sign-in succeeded.
         */
        void onSignSuccess(int memberId);

        void onSignFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        void memberSign(String token, int signId, int memberId, int signType, String remark);
    }
}
