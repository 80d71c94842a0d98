/*
 * Defines phone login and third-party login. Both end in the same success or failure callback.
 */
package cn.zalvilor.jibuqi.contracts.login;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

/**
 * 手机号登录和微信/QQ 登录
 */
public interface LoginContract {
    interface View extends BaseView {
        /**
         * Passes no data, so after success the view must read the logged-in user from wherever the
         * presenter stored it.
         */
        void onLoginSuccess();

        void onLoginFailed(String error);
    }

    interface Presenter extends BasePresenter {
        /**
         * The password is passed as plain text to the presenter.
         */
        void mobileLogin(String phone, String pwd);

        /**
         * wx、qq 只传一个，另一个为 ""
         */
        void customLogin(String wx, String qq, String nickName, String headImage);
    }
}
