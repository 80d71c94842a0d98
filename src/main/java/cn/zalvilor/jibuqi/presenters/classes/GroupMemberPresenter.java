/*
 * Handles a group's member page by sending four independent requests to GroupMemberModel: list
 * members, disband the group, leave it, and save a task for it. Each method follows the same
 * pattern. It shows the loading indicator, starts the request, and hides the indicator in
 * onComplete. Network and token errors go to onNoNetWork and onTokenError. Otherwise isSuccess
 * picks between a view success method and onFailure with the server's message. Only the member
 * list returns data; the other three report a bare success. The presenter keeps no state between
 * calls, so these requests can run in any order.
 */
package cn.zalvilor.jibuqi.presenters.classes;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.GroupMemberBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.classes.GroupMemberContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.classes.GroupMemberModel;

import java.util.ArrayList;

public class GroupMemberPresenter implements GroupMemberContract.Presenter {

    private Context context;
    private GroupMemberContract.View view;
    private GroupMemberModel groupMemberModel;

    public GroupMemberPresenter(Context context, GroupMemberContract.View view) {
        this.view = view;
        this.context = context;
        groupMemberModel = new GroupMemberModel();
    }

    @Override
    public void getGroupMember(String member_id, String group_id) {
        view.showLoading();
        // The payload is an ArrayList of GroupMemberBean, passed to the view as-is, with no
        // sorting or filtering here.
        groupMemberModel.getGroupMember(member_id, group_id, new BaseModelCallback<ResponseBean<ArrayList<GroupMemberBean>>>() {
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
            public void onResponse(ResponseBean<ArrayList<GroupMemberBean>> response) {
                if (response.isSuccess()) {
                    // The list is given to the view without a null or empty check, so the view
                    // must handle both.
                    view.onGetMembers(response.getResultData());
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
    public void disbandGroup(String member_id, String group_id) {
        view.showLoading();
        // Disband and quit use the same two ids but separate model calls and separate view
        // callbacks. The view can tell the two results apart only by which callback fires.
        groupMemberModel.disbandGroup(member_id, group_id, new BaseModelCallback<ResponseBean>() {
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
                    // After a disband the view gets only this signal; no new member list is
                    // fetched here.
                    view.onGroupDisband();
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
    public void quitGroup(String memberId, String groupID) {
        view.showLoading();
        // Here the member id and group id use camel-case parameter names, but they go to the model
        // in the same order as in disbandGroup.
        groupMemberModel.quitGroup(memberId, groupID, new BaseModelCallback<ResponseBean>() {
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
                    // quiteSuccess is the view's callback for leaving the group and is called with
                    // no data.
                    view.quiteSuccess();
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
    public void saveTask(String member_id, String group_id, String content) {
        view.showLoading();
        // The task content goes to the model as the third argument, after the member id and group
        // id, without any checks here.
        groupMemberModel.saveTask(member_id, group_id, content, new BaseModelCallback<ResponseBean>() {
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
                    // The task is not echoed back; the view is told only that saving worked.
                    view.addTaskSuccess();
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
