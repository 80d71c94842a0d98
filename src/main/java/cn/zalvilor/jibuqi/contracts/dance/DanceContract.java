package cn.zalvilor.jibuqi.contracts.dance;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

/**
 * Dance sign-in: uploads one session's steps, minutes and kcal.
 */
public interface DanceContract {
    interface View extends BaseView {
        /**
         * Receives the step count that was signed in.
         */
        void onSignSuccess(int step);

        void onSignFailed(String msg);
    }

    interface Presenter extends BasePresenter {
        void memberSign(String memberId, int deviceId, int step, int time, String cost);
    }
}
