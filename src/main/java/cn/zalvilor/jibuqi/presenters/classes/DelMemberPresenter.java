/*
 * Removes members from a group through DelMemberModel. It shows the loading indicator, hides it in
 * onComplete, routes network and token errors to their view methods, and reports either success or
 * the server's failure message.
 */
package cn.zalvilor.jibuqi.presenters.classes;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.classes.DelMemberContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.classes.DelMemberModel;

public class DelMemberPresenter implements DelMemberContract.Presenter {
    private Context context;
    private DelMemberContract.View view;
    private DelMemberModel delMemberModel;

    public DelMemberPresenter(Context context, DelMemberContract.View view) {
        this.view = view;
        this.context = context;
        delMemberModel = new DelMemberModel();
    }

    @Override
    public void delMember(String member_id, String group_id, String remove_member_ids) {
        view.showLoading();
        delMemberModel.delMembers(member_id, group_id, remove_member_ids, new BaseModelCallback<ResponseBean>() {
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
                    // Success carries no data; the view must refresh its own member list.
                    view.onDelSuccess();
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
