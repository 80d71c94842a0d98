/*
 * Connects the accounts screen to the accounts and settings models. Each contract method passes
 * its arguments to one model call and maps the callback outcomes onto view methods. Network errors
 * go to onNoNetWork and token errors go to onTokenError. Failures go to onFailure, as do
 * unsuccessful responses, with the server's result message. A successful response calls a view
 * method specific to the action. Most actions show the loading indicator before the request and
 * all of them dismiss it in onComplete.
 */
package cn.zalvilor.jibuqi.presenters.accounts;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.AccountStateBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.accounts.AccountsContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.accounts.AccountsModel;
import cn.zalvilor.jibuqi.models.settings.SettingsModel;

public class AccountsPresenter extends CommonPresenter implements AccountsContract.Presenter {

    private Context mContext;
    private AccountsContract.View mView;
    private AccountsModel accountsModel;
    private SettingsModel settingsModel;

    public AccountsPresenter(Context mContext, AccountsContract.View view) {
        this.mContext = mContext;
        this.mView = view;
        // Each presenter creates its own model objects; the models keep no fields and read user
        // data from UserInfoService when called.
        accountsModel = new AccountsModel();
        settingsModel = new SettingsModel();
    }

    @Override
    public void getAccountStates(String memberId) {
        // Loading is shown before the request starts and is hidden only from onComplete.
        mView.showLoading();
        accountsModel.getAccountStates(memberId,new BaseModelCallback<ResponseBean<AccountStateBean>>(){
            @Override
            public void onComplete() {
                mView.dismissLoading();
            }

            @Override
            public void onNetError() {
                mView.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                mView.onTokenError();
            }

            @Override
            public void onResponse(ResponseBean<AccountStateBean> response) {
                // A server-side failure still arrives through onResponse, so both this branch and
                // onFailure report errors to the view.
                if (response.isSuccess()) {
                    mView.onGetAccountStates(response.getResultData());
                } else {
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onFailure(error);
            }
        });
    }

    @Override
    public void bindCustom(int platform,String memberId, String customId, String head, String nick) {
        // Unlike the other actions, no loading indicator is shown before this request, though
        // onComplete still dismisses it.
        accountsModel.bindCustomAccount(platform,memberId,customId,head,nick,new BaseModelCallback<ResponseBean>(){
            @Override
            public void onComplete() {
                mView.dismissLoading();
            }

            @Override
            public void onNetError() {
                mView.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                mView.onTokenError();
            }

            @Override
            public void onResponse(ResponseBean response) {
                // On success the view is only told that binding worked; no data from the response
                // is passed on.
                if (response.isSuccess()) {
                    mView.onBindCustomSuccess();
                } else {
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onFailure(error);
            }
        });
    }

    @Override
    public void unbindAccount(String memberId, String mobile, String wx, String qq) {
        mView.showLoading();
        // Mobile, wx and qq are passed to the model exactly as given, with no check on which of
        // them is set.
        accountsModel.unbindAccount(memberId, mobile, wx, qq,new BaseModelCallback<ResponseBean>(){
            @Override
            public void onComplete() {
                mView.dismissLoading();
            }

            @Override
            public void onNetError() {
                mView.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                mView.onTokenError();
            }

            @Override
            public void onResponse(ResponseBean response) {
                if (response.isSuccess()) {
                    mView.onUnbindSuccess();
                } else {
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onFailure(error);
            }
        });
    }

    @Override
    public void bindMobile(String memberId, String mobile, String verifyCode, String pwd) {
        mView.showLoading();
        // The verification code and the password go in the same request, so the code is not
        // checked in a separate call first.
        accountsModel.bindMobile(memberId, mobile, verifyCode, pwd,new BaseModelCallback<ResponseBean>(){
            @Override
            public void onComplete() {
                mView.dismissLoading();
            }

            @Override
            public void onNetError() {
                mView.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                mView.onTokenError();
            }

            @Override
            public void onResponse(ResponseBean response) {
                if (response.isSuccess()) {
                    mView.onBindMobileSuccess();
                } else {
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onFailure(error);
            }
        });
    }

    @Override
    public void getVerifyCode(String mobile) {
        mView.showLoading();
        // The code request goes through SettingsModel, which sends only the mobile number, without
        // member id or token.
        settingsModel.getValidCode(mobile,new BaseModelCallback<ResponseBean>(){
            @Override
            public void onComplete() {
                mView.dismissLoading();
            }

            @Override
            public void onNetError() {
                mView.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                mView.onTokenError();
            }

            @Override
            public void onResponse(ResponseBean response) {
                if (response.isSuccess()) {
                    // On success the view receives the server's result message rather than any
                    // result data.
                    mView.onGetVerifyCodeSuccess(response.getResultMessage());
                } else {
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onFailure(error);
            }
        });
    }
}
