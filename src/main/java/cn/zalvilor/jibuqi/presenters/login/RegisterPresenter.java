/*
 * Drives account registration through RegisterModel in three requests: sending a verification code
 * for a login name, checking a phone number's code, and creating the account from a mobile number
 * and password. Each method shows loading before its request and lets the model's callbacks report
 * back to RegisterContract.View. Nothing here enforces the order of these steps; each call stands
 * alone. A successful registration stores the mobile number in shared preferences under the key
 * "temp_phone" before the view is told.
 */
package cn.zalvilor.jibuqi.presenters.login;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.login.RegisterContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.login.RegisterModel;

public class RegisterPresenter extends CommonPresenter implements RegisterContract.Presenter {
    private Context mContext;
    private RegisterContract.View mView;
    private RegisterModel mRegisterModel;

    public RegisterPresenter(Context context, RegisterContract.View view) {
        this.mContext = context;
        this.mView = view;
        mRegisterModel = new RegisterModel();
    }

    @Override
    public void getRegisterValidCode(String loginName) {
        mView.showLoading();
        // The raw ResponseBean, with no typed result data, is what the model returns for this
        // request.
        mRegisterModel.getRegisterValidCode(loginName, new BaseModelCallback<ResponseBean>() {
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
                    // The whole response object goes to the view, so the view decides what to read
                    // from it.
                    mView.onGetValidCodeSuccess(response);
                } else {
                    mView.onGetValidCodeFailed(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onGetValidCodeFailed(error);
            }
        });
    }

    @Override
    public void checkVerifyCode(String phone, String code) {
        mView.showLoading();
        mRegisterModel.checkVerifyCode(phone, code, new BaseModelCallback<ResponseBean>() {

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
                // Loading is also dismissed here and in onFailure, in addition to onComplete, so
                // the indicator is cleared by whichever of these callbacks runs.
                mView.dismissLoading();
                if (response.isSuccess()) {
                    mView.checkCodeSuccess();
                } else {
                    // Code-check failures use the generic onFailure, not the code-specific failure
                    // callback used by getRegisterValidCode.
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.dismissLoading();
                mView.onFailure(error);
            }
        });
    }

    @Override
    public void register(String mobile, String password) {
        mView.showLoading();
        mRegisterModel.register(mobile, password, new BaseModelCallback<ResponseBean>() {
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
                    // The password is not stored: SetPwdActivity logs in with the one still typed.
                    SharePreferenceHelper.getInstance().saveToSP(mContext, "temp_phone", mobile);
                    mView.onSuccess();
                } else {
                    // Only the success branch writes "temp_phone"; a rejected registration leaves
                    // any earlier stored value in place.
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
