/*
 * Loads another member's profile and their latest activity list for a view, forwarding each
 * request to a UserInfoModel and turning the model's callbacks into view calls. Both requests show
 * the loading indicator first. A successful response hands its result data to the view, while an
 * unsuccessful response or a failure message goes to view.onFailure. Network and token errors go
 * to the view's own hooks for those cases.
 */
package cn.zalvilor.jibuqi.presenters.user;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;
import cn.zalvilor.jibuqi.bean.api.DanceUserInfoBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.UserInfoContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.dancecircle.UserInfoModel;

import java.util.List;

public class UserInfoPresenter implements UserInfoContract.Presenter {

    private Context context;
    /**
     * Created in the constructor, so each presenter owns one model instance for its whole
     * lifetime.
     */
    private UserInfoModel userInfoModel;
    private UserInfoContract.View view;

    /**
     * This is a UserInfoPresenter
     *
     * @param context context
     * @param view    view
     */
    public UserInfoPresenter(Context context, UserInfoContract.View view) {
        this.context = context;
        this.view = view;
        userInfoModel = new UserInfoModel();
    }

    /**
     * 获取用户信息
     */
    @Override
    public void getUserInfo(int view_member_id) {
        view.showLoading();
        userInfoModel.getUserInfo(view_member_id,new BaseModelCallback<ResponseBean<DanceUserInfoBean>>() {
            @Override
            public void onResponse(ResponseBean<DanceUserInfoBean> response) {
                // Loading is dismissed before the branch, so both the success and the unsuccessful
                // path leave the indicator hidden.
                view.dismissLoading();
                // isSuccess alone decides between data and message; the result data is passed to
                // the view as is.
                if (response.isSuccess()) {
                    view.onReadUserInfo(response.getResultData());
                } else {
                    view.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                view.dismissLoading();
                view.onFailure(msg);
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
            public void onComplete() {

            }
        });


    }

    /**
     * 获取该用户最新的 动态
     */
    @Override
    public void getUserTrends(int view_member_id,int base_id, int limit) {
        // Same flow as getUserInfo, with view_member_id, base_id and limit forwarded unchanged to
        // the model.
        view.showLoading();
        userInfoModel.getUserTrends(view_member_id,base_id,limit,new BaseModelCallback<ResponseBean<List<DanceActiveBean>>>() {
            @Override
            public void onResponse(ResponseBean<List<DanceActiveBean>> response) {
                view.dismissLoading();
                if(response.isSuccess()){
                    // base_id is passed back with the list so the view can match the results to
                    // the request that produced them; the callback can capture it because the
                    // parameter is never reassigned.
                    view.onLoadUserActive(base_id,response.getResultData());
                }else {
                    view.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                view.dismissLoading();
                view.onFailure(msg);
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
            public void onComplete() {

            }
        });

    }
}
