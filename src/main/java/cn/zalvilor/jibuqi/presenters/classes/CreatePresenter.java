/*
 * Backs the create-group screen with two separate requests to GroupModel: uploading a local photo
 * and creating a group from a member id, name and portrait. Each request shows the loading
 * indicator, hides it in onComplete, and sends network and token errors to their own view methods.
 * A successful upload gives the view only the path string from the server's PathBean. A successful
 * create gives the view a bare success signal. Nothing in this class makes the upload run before
 * the create; the view decides when to call each.
 */
package cn.zalvilor.jibuqi.presenters.classes;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.PathBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.classes.CreateClassContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.classes.GroupModel;

public class CreatePresenter implements CreateClassContract.Presenter {
    private Context context;
    private GroupModel groupModel;
    /**
     * The view has package visibility, unlike the other fields, so classes in this package can
     * read or replace it.
     */
    CreateClassContract.View view;

    public CreatePresenter(Context context, CreateClassContract.View view) {
        this.context = context;
        this.view = view;
        groupModel = new GroupModel();
    }

    @Override
    public void uploadPhoto(String path) {
        view.showLoading();
        groupModel.uploadPhoto(path, new BaseModelCallback<ResponseBean<PathBean>>() {
            @Override
            public void onComplete() {
                view.dismissLoading();
            }

            @Override
            public void onNetError() {
                view.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                view.onTokenError();
            }

            @Override
            public void onResponse(ResponseBean<PathBean> response) {
                if (response.isSuccess()) {
                    // getResultData is dereferenced directly, so a success response must carry a
                    // PathBean.
                    view.onPhotoUploaded(response.getResultData().getPath());
                } else {
                    view.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                view.onFailure(error);
            }
        });
    }

    @Override
    public void createGroup(String memberId, String name, String portrait) {
        view.showLoading();
        // The portrait is sent as given; this class does not check it against an earlier upload.
        groupModel.createGroup(memberId, name, portrait, new BaseModelCallback<ResponseBean>() {
            @Override
            public void onComplete() {
                view.dismissLoading();
            }

            @Override
            public void onNetError() {
                view.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                view.onTokenError();
            }

            @Override
            public void onResponse(ResponseBean response) {
                if (response.isSuccess()) {
                    // No group data is returned here; the view gets only the success signal.
                    view.onGroupCreateSuccess();
                } else {
                    view.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                view.onFailure(error);
            }
        });
    }
}
