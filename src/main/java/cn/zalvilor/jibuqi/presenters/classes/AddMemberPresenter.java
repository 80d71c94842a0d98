/*
 * Runs the add-member screen. It sends a user search and an add-to-group request to AddMemberModel
 * and turns each async callback into a call on the view. Both requests show the loading indicator
 * before they start and hide it in onComplete. Network and token errors go to their own view
 * methods. A response is split on isSuccess into a result or the server's message, and a failed
 * search also clears any shown result before it reports the error.
 */
package cn.zalvilor.jibuqi.presenters.classes;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.SearchRetBean;
import cn.zalvilor.jibuqi.contracts.classes.AddMemberContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.classes.AddMemberModel;

public class AddMemberPresenter implements AddMemberContract.Presenter {
    private Context context;
    private AddMemberContract.View view;
    private AddMemberModel addMemberModel;

    /**
     * Each presenter builds its own AddMemberModel, so no model state is shared between screens.
     */
    public AddMemberPresenter(Context context, AddMemberContract.View view) {
        this.context = context;
        this.view = view;
        addMemberModel = new AddMemberModel();
    }

    @Override
    public void searchUser(final String member_id, final String group_id, final String key) {
        view.showLoading();
        // The model takes the search key before the group id, which is the reverse of this
        // method's parameters. Keep this order if either signature changes.
        addMemberModel.searchUser(member_id, key, group_id, new BaseModelCallback<ResponseBean<SearchRetBean>>() {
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
            public void onResponse(ResponseBean<SearchRetBean> response) {
                if (response.isSuccess()) {
                    // On success the SearchRetBean goes straight to onFind with no null check
                    // here.
                    view.onFind(response.getResultData());
                } else {
                    view.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                // onFind(null) is sent before the message, so the view is told there is no match
                // for this key as well as why.
                view.onFind(null);
                view.onFailure(error);
            }
        });
    }

    @Override
    public void addGroupMember(String member_id, String group_id, String add_member_id) {
        view.showLoading();
        // The raw ResponseBean has no typed payload, so the callbacks read only isSuccess and the
        // result message.
        addMemberModel.addGroupMember(member_id, group_id, add_member_id, new BaseModelCallback<ResponseBean>() {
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
                    view.onAddSuccess();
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
