/*
 * Loads data for a personal page through SettingsModel: the member's basic profile by id, and a
 * flag for unread items. Neither request shows the loading indicator itself, but both dismiss it
 * in onComplete, so an indicator the view showed before calling is hidden when the model reports
 * completion. Both requests route errors the same way: network and token errors to their handlers,
 * and server and local failures to onFailure.
 */
package cn.zalvilor.jibuqi.presenters.settings;

import android.content.Context;
import android.util.Log;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.commonlib.utils.SystemUtils;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UnreadBean;
import cn.zalvilor.jibuqi.bean.api.UserBasic;
import cn.zalvilor.jibuqi.contracts.settings.PersonContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.settings.SettingsModel;

public class PersonPresenter extends CommonPresenter implements PersonContract.Presenter{
    private Context mContext;
    private PersonContract.View mView;

    private SettingsModel settingsModel;
    private static final String TAG = "PersonPresenter";

    public PersonPresenter(Context context, PersonContract.View view){
        this.mContext = context;
        this.mView = view;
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
                // Only the payload goes to the view on success; the wrapping response and its
                // message are dropped.
                if(response.isSuccess()){
                    mView.onGetMemberInfo(response.getResultData());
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

    @Override
    public void getUnreadState(){
        settingsModel.getUnreadState(new BaseModelCallback<ResponseBean<UnreadBean>>() {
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
            public void onResponse(ResponseBean<UnreadBean> response) {
                // Both conditions are needed because the unread field is read from the data. A
                // successful response with no data is treated as a failure and reports the server
                // message.
                if(response.isSuccess() && response.getResultData()!=null){
                    Log.e(TAG, "getUnread = "+response.getResultData().getUnread());
                    // The unread field is converted with SystemUtils.getIntSafely and compared to
                    // 1, so the view gets true only for exactly 1; for example, 0 or 2 give false.
                    mView.onGetUnreadState(SystemUtils.getIntSafely(response.getResultData().getUnread())==1);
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
