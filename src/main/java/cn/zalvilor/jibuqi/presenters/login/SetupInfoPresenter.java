/*
 * Sends the user's filled-in profile, as a UserInfoBean, through UserModel.organizingData and
 * reports the result to SetupInfoContract.View. EditProfilePresenter.updateInfo uses the same
 * model call. Loading is shown before the request and hidden in onComplete. A server rejection and
 * a transport failure both end in onSetupInfoFailed.
 */
package cn.zalvilor.jibuqi.presenters.login;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.contracts.login.SetupInfoContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.login.UserModel;

public class SetupInfoPresenter extends CommonPresenter implements SetupInfoContract.Presenter {
    private Context mContext;
    private SetupInfoContract.View mView;
    private UserModel userModel;

    public SetupInfoPresenter(Context context, SetupInfoContract.View view) {
        this.mContext = context;
        this.mView = view;
        userModel = new UserModel();
    }


    @Override
    public void setUpInfo(UserInfoBean bean) {
        mView.showLoading();
        userModel.organizingData(bean, new BaseModelCallback<ResponseBean>() {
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
                // Success carries no data to the view; on rejection the server's result message
                // becomes the failure text.
                if(response.isSuccess()){
                    mView.onSetupInfoSuccess();
                }else{
                    mView.onSetupInfoFailed(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onSetupInfoFailed(error);
            }
        });
    }
}
