/*
 * Loads a group's ranking and sends likes for a member through GroupRankModel. Both requests show
 * the loading indicator first, hide it in onComplete, and send network and token errors to their
 * own view methods. The ranking request passes the server's GroupRankResultList of
 * GroupRankItemBean to the view as a whole. The like request reads only the thumb flag from the
 * returned item. The two methods share no state, so a like can be sent while a ranking is loading.
 */
package cn.zalvilor.jibuqi.presenters.classes;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.GroupRankItemBean;
import cn.zalvilor.jibuqi.bean.api.GroupRankResultList;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.classes.GroupRankContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.classes.GroupRankModel;

public class GroupRankPresenter implements GroupRankContract.Presenter {
    private Context context;
    private GroupRankContract.View view;
    private GroupRankModel groupRankModel;

    public GroupRankPresenter(Context context, GroupRankContract.View view) {
        this.view = view;
        this.context = context;
        groupRankModel = new GroupRankModel();
    }

    @Override
    public void getGroupRank(String member_id, String group_id, String type) {
        view.showLoading();
        groupRankModel.getGroupRank(member_id, group_id, type, new BaseModelCallback<ResponseBean<GroupRankResultList<GroupRankItemBean>>>() {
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
            public void onResponse(ResponseBean<GroupRankResultList<GroupRankItemBean>> response) {
                if (response.isSuccess()) {
                    // The whole result list object goes to the view, so any paging or sorting it
                    // holds is read there.
                    view.onGetGroupRank(response.getResultData());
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
    public void zan(String member_id, String thumb_member_id, String thumb_date) {
        view.showLoading();
        // The reply is one GroupRankItemBean, not a list, holding the like state after the
        // request.
        groupRankModel.zan(member_id, thumb_member_id, thumb_date, new BaseModelCallback<ResponseBean<GroupRankItemBean>>() {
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
            public void onResponse(ResponseBean<GroupRankItemBean> response) {
                if (response.isSuccess()) {
                    // Only getIs_thumb is passed on, and getResultData is dereferenced directly,
                    // so a success reply must include the item.
                    view.onZanFinish(response.getResultData().getIs_thumb());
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
