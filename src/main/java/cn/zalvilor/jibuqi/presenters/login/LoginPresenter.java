/*
 * Runs two sign-in paths, phone with password and a third-party union login, both through
 * UserModel. Outcomes map onto LoginContract.View: a successful response gives only
 * onLoginSuccess, with no user data passed on. Both a server rejection and a transport failure end
 * in onLoginFailed. Network and token problems go to their own view callbacks.
 */
package cn.zalvilor.jibuqi.presenters.login;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.contracts.login.LoginContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.login.UserModel;

public class LoginPresenter extends CommonPresenter implements LoginContract.Presenter {
    private Context mContext;
    private LoginContract.View mView;
    private UserModel userModel;

    public LoginPresenter(Context context, LoginContract.View view) {
        this.mContext = context;
        this.mView = view;
        userModel = new UserModel();
    }


    @Override
    public void mobileLogin(String phone, String pwd) {
        // Loading is shown before the request starts; onComplete is the only place here that hides
        // it.
        mView.showLoading();
        userModel.mobileLogin(phone, pwd, new BaseModelCallback<ResponseBean<UserInfoBean>>() {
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
            public void onResponse(ResponseBean<UserInfoBean> response) {
                // The UserInfoBean result data is not read; success alone is signalled.
                if (response.isSuccess()) {
                    mView.onLoginSuccess();
                } else {
                    mView.onLoginFailed(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onLoginFailed(error);
            }
        });
    }

    @Override
    public void customLogin(String wx, String qq, String nickName, String headImage) {
        // The qq value is passed first and wx second, the reverse of this method's own parameter
        // order.
        userModel.unionLogin(qq, wx, nickName, headImage, new BaseModelCallback<ResponseBean<UserInfoBean>>() {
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
                    mView.onLoginSuccess();
                } else {
                    mView.onLoginFailed(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onLoginFailed(error);
            }
        });

    }
}
