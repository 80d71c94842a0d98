/*
 * Handles profile editing through UserModel: uploading a photo file by its path, and saving
 * changed user fields with the same organizingData call that SetupInfoPresenter uses. Each request
 * shows loading first and hides it in onComplete. Server rejections and transport errors both go
 * to the view's onFailure. A successful upload hands back only the path string from the PathBean,
 * and a successful update hands back the whole response.
 */
package cn.zalvilor.jibuqi.presenters.profile;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.PathBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.contracts.profile.EditProfileContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.login.UserModel;

public class EditProfilePresenter extends CommonPresenter implements EditProfileContract.Presenter {
    private Context mContext;
    private EditProfileContract.View mView;
    private UserModel mUserModel;

    public EditProfilePresenter(Context context, EditProfileContract.View view) {
        mContext = context;
        mView = view;
        mUserModel = new UserModel();
    }

    @Override
    public void uploadPhoto(String filePath) {
        mView.showLoading();
        mUserModel.uploadPhoto(filePath, new BaseModelCallback<ResponseBean<PathBean>>() {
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
            public void onResponse(ResponseBean<PathBean> response) {
                if (response.isSuccess()) {
                    // If a successful response had no result data, calling getPath here would
                    // throw a NullPointerException.
                    mView.onPhotoUploaded(response.getResultData().getPath());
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
    public void updateInfo(UserInfoBean user) {
        mView.showLoading();
        // This is the same model request as profile setup; only the view callbacks differ.
        mUserModel.organizingData(user, new BaseModelCallback<ResponseBean>() {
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
                    // Unlike SetupInfoPresenter, the full response is passed on, so the view can
                    // read whatever the server returned after the update.
                    mView.onUpdateInfoSuccess(response);
                }else{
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
