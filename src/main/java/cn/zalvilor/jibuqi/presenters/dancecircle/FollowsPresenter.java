/*
 * Loads a list of follow entries for a view, with one request path shared by refresh and paging.
 * refreshFollows and loadMoreFollows differ only in the type flag they pass to getFollows. The
 * callback captures that flag to decide whether the list replaces or extends what the view shows.
 * base_id and limit are passed to the model unchanged.
 */
package cn.zalvilor.jibuqi.presenters.dancecircle;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.FollowBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.FollowsContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.dancecircle.FollowsModel;

import java.util.List;

public class FollowsPresenter implements FollowsContract.Presenter {

    private FollowsContract.View view;
    private Context context;
    private FollowsModel followsModel;

    public FollowsPresenter(Context context,FollowsContract.View view){
        this.context = context;
        this.view = view;
        followsModel = new FollowsModel();
    }

    @Override
    public void refreshFollows(String base_id, String limit) {
        getFollows(0,base_id,limit);
    }

    @Override
    public void loadMoreFollows(String base_id, String limit) {
        getFollows(1,base_id,limit);
    }

    /**
     * type 0 means refresh; any other value, such as the 1 sent by loadMoreFollows, is treated as
     * load-more.
     */
    public void getFollows(final int type,String base_id,String limit){
        view.showLoading();
        followsModel.getFollows(base_id,limit, new BaseModelCallback<ResponseBean<List<FollowBean>>>() {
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
            public void onResponse(ResponseBean<List<FollowBean>> response) {
                // Loading ends before the branch so both successful and rejected responses close
                // it; the error-string path closes it in onFailure.
                view.dismissLoading();
                if(response.isSuccess()){
                    List<FollowBean> followBeanList =response.getResultData();
                    // The list is delivered exactly as returned by getResultData; no merging or
                    // filtering happens here.
                    if(type ==0){
                        view.onRefreshSuccess(followBeanList);
                    }else{
                        view.onLoadMoreSuccess(followBeanList);
                    }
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
