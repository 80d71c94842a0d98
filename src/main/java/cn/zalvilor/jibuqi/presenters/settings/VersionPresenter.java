/*
 * Fetches the latest app version information through SettingsModel and hands it to the view. No
 * loading indicator is shown here, but onComplete dismisses one, so a caller that showed it
 * beforehand gets it hidden when the model reports completion. Network and token errors go to
 * their own view handlers.
 */
package cn.zalvilor.jibuqi.presenters.settings;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.AppVersionInfo;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.settings.VersionContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.settings.SettingsModel;

public class VersionPresenter extends CommonPresenter implements VersionContract.Presenter{
    private Context mContext;
    private VersionContract.View mView;

    private SettingsModel settingsModel;

    public VersionPresenter(Context context, VersionContract.View view){
        this.mContext = context;
        this.mView = view;

        settingsModel = new SettingsModel();
    }

    @Override
    public void getLatestVersion() {
        settingsModel.getLatestVersion(new BaseModelCallback<ResponseBean<AppVersionInfo>>() {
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
            public void onResponse(ResponseBean<AppVersionInfo> response) {
                // On success the AppVersionInfo payload is passed on as is, with no comparison
                // against the installed version here. On failure only the message is forwarded.
                if(response.isSuccess()){
                    mView.onGetVersion(response.getResultData());
                }else{
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                mView.onFailure(msg);
            }
        });
    }
}
