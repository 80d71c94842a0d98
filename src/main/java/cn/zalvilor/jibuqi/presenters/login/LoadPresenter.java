/*
 * Asks SettingsModel for one member's user record and turns each callback outcome into a call on
 * LoadContract.View. Success hands over the UserBasic result data. Result codes 500 and 502 are
 * reported as a missing member, and every other failure, including transport errors, goes to
 * onFailure. Unlike the other request methods in this package, getMemberInfo does not call
 * showLoading itself, yet onComplete still dismisses the indicator.
 */
package cn.zalvilor.jibuqi.presenters.login;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UserBasic;
import cn.zalvilor.jibuqi.contracts.login.LoadContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.settings.SettingsModel;

public class LoadPresenter extends CommonPresenter implements LoadContract.Presenter {
    private Context mContext;
    private LoadContract.View mView;
    private SettingsModel settingsModel;

    public LoadPresenter(Context context, LoadContract.View view) {
        mContext = context;
        mView = view;
        settingsModel = new SettingsModel();
    }


    @Override
    public void getMemberInfo(String memberId) {
        settingsModel.getUserInfo(memberId, new BaseModelCallback<ResponseBean<UserBasic>>() {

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
            public void onResponse(ResponseBean<UserBasic> response) {
                // Logs the result code for every response, successful or not, before branching.
                MLog.d("onGetMemberInfo : " + response.getResultCode());
                if (response.isSuccess()) {
                    mView.onGetMemberInfo(response.getResultData());
                } else {
                    // Only 500 and 502 count as member not found; for example, a response with
                    // code 404 falls through to onFailure with the server's message.
                    if (response.getResultCode() == 502 || response.getResultCode() == 500) {
                        mView.memberNotFound(response.getResultMessage());
                    } else {
                        mView.onFailure(response.getResultMessage());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onFailure(error);
            }
        });
    }

}
