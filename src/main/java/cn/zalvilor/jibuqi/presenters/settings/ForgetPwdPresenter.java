/*
 * Drives a password-reset flow over SettingsModel with three requests: get a verification code for
 * a mobile number, check the code the user entered, then set the new password. Each request shows
 * the loading indicator first and routes the model's callbacks to view methods. Network and token
 * errors go to shared handlers. Failures of the code request go to their own view method, so the
 * view can tell them apart from check and reset failures.
 */
package cn.zalvilor.jibuqi.presenters.settings;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.contracts.settings.ForgetPwdContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.settings.SettingsModel;

public class ForgetPwdPresenter extends CommonPresenter implements ForgetPwdContract.Presenter {
    private Context mContext;
    private ForgetPwdContract.View mView;
    private SettingsModel mSettingsModel;

    public ForgetPwdPresenter(Context mContext, ForgetPwdContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        this.mSettingsModel = new SettingsModel();
    }

    /**
     * Success and failure both land on callbacks specific to getValidCode, separate from the
     * generic onFailure used by the later steps.
     */
    @Override
    public void getValidCode(String mobile) {
        mView.showLoading();
        mSettingsModel.getValidCode(mobile, new BaseModelCallback<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                if (response.isSuccess()) {
                    mView.onGetValidCodeSuccess(response);
                } else {
                    mView.onGetValidCodeFailed(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                mView.onGetValidCodeFailed(msg);
            }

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
        });
    }

    @Override
    public void checkVerifyCode(String mobile, String valid) {
        mView.showLoading();
        mSettingsModel.checkVerifyCode(mobile, valid, new BaseModelCallback<ResponseBean>() {
            @Override
            public void onResponse(ResponseBean response) {
                // A passed check only signals checkCodeSuccess with no payload; the response body
                // is not handed to the view.
                if (response.isSuccess()) {
                    mView.checkCodeSuccess();
                } else {
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                mView.onFailure(msg);
            }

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
        });
    }

    @Override
    public void resetPwd(String mobile, String pwd) {
        mView.showLoading();
        // setPwd is typed to return user info, but only the success flag and result message are
        // used here.
        mSettingsModel.setPwd(mobile, pwd, new BaseModelCallback<ResponseBean<UserInfoBean>>() {
            @Override
            public void onResponse(ResponseBean<UserInfoBean> response) {
                // Loading is dismissed before the result is reported, so the indicator is gone by
                // the time onSuccess or onFailure reaches the view, whether or not onComplete
                // follows.
                mView.dismissLoading();
                if (response.isSuccess()) {
                    mView.onSuccess();
                } else {
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                // As in the response branch, the indicator is hidden before the local failure
                // message is passed on.
                mView.dismissLoading();
                mView.onFailure(msg);
            }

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
        });
    }

}
