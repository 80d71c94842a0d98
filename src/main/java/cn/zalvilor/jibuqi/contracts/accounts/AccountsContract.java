/*
 * Declares the account-binding contract. Presenter requests cover account state, verification
 * codes, mobile or third-party binding and unbinding, and each is paired with a View callback for
 * its outcome.
 */
package cn.zalvilor.jibuqi.contracts.accounts;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.AccountStateBean;

public interface AccountsContract {
    interface View extends BaseView{
        void onGetAccountStates(AccountStateBean stateBean);
        void onGetVerifyCodeSuccess(String result);
        void onBindMobileSuccess();
        void onBindCustomSuccess();
        void onUnbindSuccess();
    }
    interface Presenter extends BasePresenter{
        /**
         * Takes a userId, whereas the bind and unbind methods take a memberId.
         */
        void getAccountStates(String userId);
        void getVerifyCode(String mobile);
        void bindMobile(String memberId, String mobile, String verifyCode,String password);
        /**
         * platform is 1 for WeChat and 2 for QQ, as the third-party login reports it.
         */
        void bindCustom(int platform, String memberId, String openId, String headImg, String nickname);
        /**
         * Takes the mobile, wx and qq values together in one call.
         */
        void unbindAccount(String memberId, String mobile, String wx, String qq);
    }
}
