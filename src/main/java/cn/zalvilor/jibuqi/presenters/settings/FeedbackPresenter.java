/*
 * Sends user feedback text through SettingsModel and turns the model's callbacks into view calls.
 * The loading indicator is shown before the request and hidden in onComplete. Network errors,
 * token errors and failures each map to their own view method.
 */
package cn.zalvilor.jibuqi.presenters.settings;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.settings.FeedbackContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.settings.SettingsModel;

/**
 * 意见反馈Presenter
 */

public class FeedbackPresenter extends CommonPresenter implements FeedbackContract.Presenter{
    private Context mContext;
    private FeedbackContract.View mView;
    private SettingsModel mSettingsModel;
    public FeedbackPresenter(Context mContext, FeedbackContract.View mView){
        this.mContext = mContext;
        this.mView = mView;
        this.mSettingsModel = new SettingsModel();
    }

    @Override
    public void feedback(String memberId, String text) {
        mView.showLoading();
        mSettingsModel.feedback(memberId, text, new BaseModelCallback<ResponseBean>() {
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
                // A response counts as success only when isSuccess is true. Otherwise the server's
                // result message goes to the same onFailure used for local errors, so the view has
                // one failure path for both.
                if(response.isSuccess()){
                    mView.onSuccess(response);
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
