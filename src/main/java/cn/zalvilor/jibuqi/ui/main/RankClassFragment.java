/*
 * Lists the current user's groups, fetched by RankClassPresenter for the stored uid. It loads on
 * every resume and again whenever the parent calls getList, and each successful result replaces
 * the adapter's items. Tapping a group opens ClassRankActivity with that GroupBean. A token error
 * is broadcast on the event bus.
 */
package cn.zalvilor.jibuqi.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseFragment;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.classes.GroupAdapter;
import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.contracts.classes.RankClassContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.classes.RankClassPresenter;
import cn.zalvilor.jibuqi.ui.classes.ClassRankActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 排行榜fragment
 */
public class RankClassFragment extends BaseFragment implements RankClassContract.View {

    private TextView tv_create;
    private TextView tv_join;
    private RecyclerView rc_group;
    private GroupAdapter groupAdapter;
    private RankClassPresenter presenter;

    @Override
    protected int getContentId() {
        return R.layout.fragment_class;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);

        tv_create = view.findViewById(R.id.tv_create);
        tv_join = view.findViewById(R.id.tv_join);
        rc_group = view.findViewById(R.id.rc_group);
        rc_group.setLayoutManager(new LinearLayoutManager(getActivity()));
        rc_group.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Starts empty so the list can be drawn before the first response arrives.
        groupAdapter = new GroupAdapter(getActivity(), new ArrayList<>());
        rc_group.setAdapter(groupAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        presenter = new RankClassPresenter(getActivity(), this);
    }

    /**
     * The whole bean travels as an intent extra, so GroupBean has to be Serializable or Parcelable
     * for putExtra to accept it.
     */
    private void goToClassDetail(GroupBean groupBean) {
        Intent intent = new Intent(getActivity(), ClassRankActivity.class);
        intent.putExtra("groupBean", groupBean);
        startActivity(intent);
    }

    /**
     * Reloads each time the fragment resumes, so the list reflects changes made while another
     * screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        MLog.e("RankClassFragment", "onResume()", null);
        String uid = UserInfoService.getInstance().getUid();
        presenter.getGroupList(uid);
    }

    /**
     * Called by the parent each time the class tab is shown. Before initPresenters has run,
     * presenter is null and the call is skipped, which leaves the load to onResume.
     */
    public void getList() {
        String uid = UserInfoService.getInstance().getUid();
        if (presenter != null) {
            MLog.e("RankClassFragment", "setArguments () getGroupList ", null);
            presenter.getGroupList(uid);
        }

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

    }

    @Override
    public void getGroupSuc(ArrayList<GroupBean> resultData) {
        // A null result clears the list instead of keeping the previous groups.
        if (resultData == null) {
            groupAdapter.refresh(new ArrayList<>());
        } else {
            groupAdapter.refresh(resultData);
            // The item click listener is attached only once a non-null result arrives.
            groupAdapter.setAdapterItemClick(groupBean -> goToClassDetail(groupBean));
        }
    }

    @Override
    public void getGroupSuc(List<GroupBean> myCreate, List<GroupBean> myJoin) {

    }

    @Override
    public void getGroupFailed() {

    }

    private boolean isContains(String key, ArrayList<GroupBean> resultData) {
        boolean isContain = false;
        for (int j = 0; j < resultData.size(); j++) {

            GroupBean bean = resultData.get(j);
            if (TextUtils.equals(key, bean.getRole())) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    @Override
    public void onTokenError() {
        // Nothing is posted when the host activity is already gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new MessageEvent(7));

    }
}
