/*
 * Follows or unfollows a member on the server for a view, and turns each model callback into a
 * view call. Each action shows loading first and then routes the result. A successful response
 * reports the same member_id back, a rejected response or an error string goes to onFailure, and
 * network or token problems go to their own view hooks. The view and model are set at construction
 * and shared by both actions. The context is stored but never read here.
 */
package cn.zalvilor.jibuqi.presenters.dancecircle;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.FollowContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.dancecircle.FollowModel;

public class FollowPresenter implements FollowContract.Presenter {

    private FollowContract.View view;
    private Context context;
    private FollowModel followModel;

    public FollowPresenter(Context context,FollowContract.View view){
        this.context = context;
        this.view = view;
        followModel = new FollowModel();
    }

    @Override
    public void addFollow(final int member_id) {
        view.showLoading();
        // onComplete is empty here; network and token errors go to the view, which ends loading.
        followModel.follow(member_id, new BaseModelCallback<ResponseBean>() {
            @Override
            public void onComplete() {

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
                // Loading is dismissed before the branch, so both a successful and a
                // server-rejected response end it; isSuccess chooses between reporting the member
                // id and the server's result message.
                view.dismissLoading();
                if(response.isSuccess()){
                    view.onFollowSuccess(member_id);
                }else{
                    view.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                view.dismissLoading();
                view.onFailure(error);
            }
        });
    }

    @Override
    public void unFollow(final int member_id) {
        view.showLoading();
        // Same callback shape as addFollow.
        followModel.unFollow(member_id, new BaseModelCallback<ResponseBean>() {
            @Override
            public void onComplete() {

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
                view.dismissLoading();
                if(response.isSuccess()){
                    // On success the view gets onUnFollowSuccess rather than onFollowSuccess, so
                    // it can tell which of the two toggles completed.
                    view.onUnFollowSuccess(member_id);
                }else{
                    view.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                view.dismissLoading();
                view.onFailure(error);
            }
        });
    }
}
