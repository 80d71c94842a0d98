/*
 * Defines the three register steps. The first asks for a code, the second checks it, and the third
 * sets the password; each has its own success callback. Only the code request has a failure
 * callback.
 */
package cn.zalvilor.jibuqi.contracts.login;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;

/**
 * 注册：获取验证码、校验验证码、设置密码
 */
public interface RegisterContract {
    interface View extends BaseView {
        void onGetValidCodeSuccess(ResponseBean responseBean);

        void onGetValidCodeFailed(String error);

        void checkCodeSuccess();

        void onSuccess();
    }

    interface Presenter extends BasePresenter {
        void getRegisterValidCode(String mobile);

        void checkVerifyCode(String phone, String code);

        /**
         * Takes no code, so it relies on checkVerifyCode having already succeeded for this mobile.
         */
        void register(String mobile, String password);
    }
}
