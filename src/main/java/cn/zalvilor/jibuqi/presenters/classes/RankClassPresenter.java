/*
 * Fetches the list of groups a member belongs to and gives it to the view. It shows the loading
 * indicator, hides it in onComplete, and sends network and token errors to their view methods. It
 * also holds a routine that sorts groups by role into groups the member manages and groups the
 * member joined. That routine reuses two list fields owned by the presenter and then gives the
 * view either both lists or one combined list. getGroupList passes the server's list straight to
 * the view and does not use those fields.
 */
package cn.zalvilor.jibuqi.presenters.classes;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.classes.RankClassContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.classes.RankClassModel;

import java.util.ArrayList;
import java.util.List;

public class RankClassPresenter implements RankClassContract.Presenter {
    private Context context;
    private RankClassContract.View view;
    private RankClassModel rankClassModel;
    /**
     * Reused lists that are cleared on each reStoreList call, so their contents reflect only the
     * latest input.
     */
    private List<GroupBean> myCreateList;
    private List<GroupBean> myJoinList;

    public RankClassPresenter(Context context, RankClassContract.View view) {
        this.context = context;
        this.view = view;
        rankClassModel = new RankClassModel();
        myCreateList = new ArrayList<>();
        myJoinList = new ArrayList<>();
    }

    @Override
    public void getGroupList(String member_id) {
        view.showLoading();
        rankClassModel.getGroupList(member_id, new BaseModelCallback<ResponseBean<ArrayList<GroupBean>>>() {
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
            public void onResponse(ResponseBean<ArrayList<GroupBean>> response) {
                if (response.isSuccess()) {
                    // The server's list goes to the single-argument getGroupSuc unchanged, with no
                    // split by role.
                    view.getGroupSuc(response.getResultData());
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

    /**
     * Clearing both lists first stops groups from an earlier call from being counted twice.
     */
    private void reStoreList(List<GroupBean> resultData) {
        myCreateList.clear();
        myJoinList.clear();
        if (resultData == null || resultData.size() == 0) {
            // With null or empty input, the two-list overload of getGroupSuc gets two empty lists,
            // not the combined list.
            view.getGroupSuc(myCreateList, myJoinList);
            return;
        }
        for (int i = 0; i < resultData.size(); i++) {
            GroupBean bean = resultData.get(i);
            // The role is compared to "manager" and "normal" exactly. A group with any other role
            // goes into neither list and is left out of the result.
            if (bean.getRole().equals("manager")) {
                myCreateList.add(bean);
            } else if (bean.getRole().equals("normal")) {
                myJoinList.add(bean);
            }
        }
        // Example: roles normal, manager, normal give a combined list with the manager group
        // first, then the two normal groups in their input order.
        ArrayList<GroupBean> groupBeans = new ArrayList<GroupBean>();
        groupBeans.addAll(myCreateList);
        groupBeans.addAll(myJoinList);
        view.getGroupSuc(groupBeans);
    }
}
