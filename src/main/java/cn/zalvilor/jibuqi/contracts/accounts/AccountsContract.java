package cn.zalvilor.jibuqi.contracts.accounts;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.AccountStateBean;

/**
 * Pairs the account screen with its presenter. Each presenter request reports back through the
 * matching View callback.
 */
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
         * Its result arrives in onGetAccountStates.
         */
        void getAccountStates(String userId);
        void getVerifyCode(String mobile);
        void bindMobile(String mobile, String verifyCode, String password,String userId);
        /**
         * The type is an int here, but unbindAccount takes its type as a String.
         */
        void bindCustom(int type, String userName, String nickname, String password, String token);
        void unbindAccount(String type, String password, String verifyCode, String token);
    }
}
