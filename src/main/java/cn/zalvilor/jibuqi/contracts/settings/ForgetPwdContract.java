/*
 * Defines password reset in three steps. The first asks for a code, the second checks it, and the
 * third resets the password. It has the same shape as the register contract.
 */
package cn.zalvilor.jibuqi.contracts.settings;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;

/**
 * 忘记密码：获取验证码、校验验证码、重设密码
 */
public interface ForgetPwdContract {
    interface View extends BaseView {
        void onGetValidCodeSuccess(ResponseBean model);

        void onGetValidCodeFailed(String errorMsg);

        void checkCodeSuccess();

        void onSuccess();
    }

    interface Presenter extends BasePresenter {
        void getValidCode(String mobile);

        void checkVerifyCode(String mobile, String valid);

        /**
         * Takes no code, so it must only be called after checkCodeSuccess for the same mobile.
         */
        void resetPwd(String mobile, String pwd);
    }
}
