/*
 * Defines the first-time profile step: send the filled-in user bean and get success, or failure
 * with a message.
 */
package cn.zalvilor.jibuqi.contracts.login;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;

/**
 * 完善资料：把填好的资料提交到服务器
 */
public interface SetupInfoContract {
    interface View extends BaseView {
        void onSetupInfoSuccess();

        void onSetupInfoFailed(String error);
    }

    interface Presenter extends BasePresenter {
        /**
         * Takes the whole bean, so every field in it is sent, not only the ones the user just
         * edited.
         */
        void setUpInfo(UserInfoBean bean);
    }
}
