/*
 * Shows a paged feed of dance-circle posts in a pull-to-refresh list, and keeps a local copy of
 * the posts in step with the results of like, follow and delete requests. Presenter callbacks
 * merge server pages into the single list field: refreshes prepend, load-more appends, and a post
 * whose id is already held is replaced in place rather than duplicated. After each change the
 * whole list is handed back to the adapter, and the id of the last post is kept as the cursor for
 * the next page. EventBus messages of types 30, 31 and 32 are routed to the same delete, follow
 * and refresh paths; registration happens in bindView and is undone in onDestroyView.
 */
package cn.zalvilor.jibuqi.ui.dancecircle;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import cn.zalvilor.commonlib.base.BaseFragment;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.dancecircle.DanceActiveAdapter;
import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.ActiveContract;
import cn.zalvilor.jibuqi.contracts.dancecircle.ActiveDelContract;
import cn.zalvilor.jibuqi.contracts.dancecircle.ActiveZanContract;
import cn.zalvilor.jibuqi.contracts.dancecircle.FollowContract;
import cn.zalvilor.jibuqi.contracts.dancecircle.ScanActiveContract;
import cn.zalvilor.jibuqi.presenters.dancecircle.ActiveDelPresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.ActivePresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.ActiveZanPresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.FollowPresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.ScanActivePresenter;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;
import cn.zalvilor.jibuqi.utils.ItemSpaceDecoration;
import cn.zalvilor.jibuqi.widgets.ConformDialog;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveFragment extends BaseFragment implements ActiveContract.View, FollowContract.View, ActiveZanContract.View, ActiveDelContract.View, ScanActiveContract.View {

    private ActivePresenter activePresenter;
    private XRecyclerView rv_actives;
    private DanceActiveAdapter danceActiveAdapter;
    /**
     * Paging cursor sent by onLoadMore. It starts at 1 and is reset to the id of the last list
     * element after each successful refresh, load or delete that leaves posts behind.
     */
    private int lastActiveId = 1;
    /**
     * Page size, sent as a decimal string with every refresh and load request.
     */
    private int pageSize = 20;

    ActiveDelPresenter activeDelPresenter;
    ScanActivePresenter scanActivePresenter;

    @Override
    protected int getContentId() {
        return R.layout.fragment_active;
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        // Every presenter gets this fragment as its view, so each request's result comes back
        // through one of the callback methods below.
        activePresenter = new ActivePresenter(getActivity(), this);
        followPresenter = new FollowPresenter(getActivity(), this);
        activeZanPresenter = new ActiveZanPresenter(getActivity(), this);
        activeDelPresenter = new ActiveDelPresenter(getActivity(), this);
        scanActivePresenter = new ScanActivePresenter(getActivity(), this);
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // Registered here and unregistered in onDestroyView, so each view creation has exactly one
        // matching registration.
        EventBus.getDefault().register(this);

        rv_actives = view.findViewById(R.id.rv_actives);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rv_actives.addItemDecoration(new ItemSpaceDecoration(15));
        rv_actives.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter receives the same list instance that the callbacks mutate. initEvent calls
        // setOnActionClick on this adapter, so initData has to run before it.
        danceActiveAdapter = new DanceActiveAdapter(getActivity(), list);
        rv_actives.setAdapter(danceActiveAdapter);
    }

    ConformDialog conformDialog;

    @Override
    protected void initEvent() {
        super.initEvent();
        rv_actives.setPullRefreshEnabled(true);
        rv_actives.setLoadingMoreEnabled(true);
        rv_actives.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always requests from "0", the newest posts. Load-more continues from
                // lastActiveId instead.
                activePresenter.onRefreshActive("0", String.valueOf(pageSize));
            }

            @Override
            public void onLoadMore() {
                activePresenter.onLoadActive(String.valueOf(lastActiveId), String.valueOf(pageSize));
            }
        });
        danceActiveAdapter.setOnActionClick(new DanceActiveAdapter.OnActionClick() {
            @Override
            public void onZan(int isZan, int trend_id) {
                // isZan is not read here. The new like state arrives later as zanRet in
                // onZanResult, and the same post is also reported through scanActive.
                activeZanPresenter.zanActive(trend_id);
                scanActivePresenter.scanActive(trend_id);
            }

            @Override
            public void onFollow(int isFollow, int member_id) {
                // A flag of 1 means the author is already followed, so the click unfollows. The
                // result arrives through onFollowSuccess or onUnFollowSuccess, which update every
                // post by that member.
                if (isFollow == 1) {
                    followPresenter.unFollow(member_id);
                } else {
                    followPresenter.addFollow(member_id);
                }
            }

            @Override
            public void onDelAct(int trend_id) {
                // One dialog is created lazily and reused. A second delete click while it is still
                // showing is ignored.
                if (conformDialog == null) {
                    conformDialog = new ConformDialog(getActivity(), "确定删除这条动态吗？");
                }
                if (conformDialog.isShowing()) {
                    return;
                }
                conformDialog.show();
                // The click handler is replaced on every show so that it captures the current
                // trend_id. The post is removed from the list only later, in delActiveSuccess.
                conformDialog.setDialogClick(() -> {
                    activeDelPresenter.delActive(trend_id);
                });
            }

            @Override
            public void onItemClick(int trend_id) {
                Intent intent = new Intent(getActivity(), ActDetailActivity.class);
                intent.putExtra("trend_id", trend_id);
                getActivity().startActivity(intent);
            }

            @Override
            public void onUserInfoClick(int member_id) {
                UserInfoActivity.startUserInfo(getActivity(), member_id);
            }
        });

        // Initial load of the first page, issued once the listeners are wired.
        activePresenter.onRefreshActive("0", String.valueOf(pageSize));
    }

    @Override
    public void onTokenError() {

    }


    /**
     * The single source of truth shared with the adapter. The newest posts are at the front, and
     * ids stay unique because every insert goes through existBean.
     */
    private ArrayList<DanceActiveBean> list = new ArrayList<>();

    @Override
    public void onRefreshSuccess(List<DanceActiveBean> activeBeans) {
        // The refresh spinner is stopped before the empty check, so it also stops when the page
        // comes back empty.
        rv_actives.refreshComplete();
        if (activeBeans == null || activeBeans.size() == 0) {
            return;
        }

        // The page is walked backwards and each new post is inserted at index 0, so the page keeps
        // its server order at the top. Example: page [A,B,C] with list [X] inserts C, then B, then
        // A, giving [A,B,C,X]. Posts already held are overwritten in place and keep their
        // position.
        for (int i = activeBeans.size(); i > 0; i--) {
            DanceActiveBean activeBean = activeBeans.get(i - 1);
            if (!existBean(activeBean)) {
                list.add(0, activeBean);
            }
        }

        danceActiveAdapter.refresh(list);
        // The list cannot be empty here, because every bean of the non-empty page was either added
        // or already present. After a prepend, the last element is still the oldest post held.
        lastActiveId = list.get(list.size() - 1).getId();
    }

    @Override
    public void onLoadSuccess(List<DanceActiveBean> activeBeans) {
        // The load-more footer is cleared before the empty check, for the same reason as in
        // onRefreshSuccess.
        rv_actives.loadMoreComplete();
        if (activeBeans == null || activeBeans.size() == 0) {
            return;
        }
        // New posts are appended in page order. Ids already held only update their existing entry.
        for (int i = 0; i < activeBeans.size(); i++) {
            DanceActiveBean activeBean = activeBeans.get(i);
            if (!existBean(activeBean)) {
                list.add(activeBean);
            }
        }

        danceActiveAdapter.refresh(list);
        lastActiveId = list.get(list.size() - 1).getId();
    }

    /**
     * Beyond its return value, this check overwrites the first list entry with a matching id with
     * the incoming bean, so callers get fresh content without a second insert. It is a linear
     * scan, costing O(n) per incoming bean.
     */
    private boolean existBean(DanceActiveBean activeBean) {
        boolean exit = false;
        for (int i = 0; i < list.size(); i++) {
            DanceActiveBean bean = list.get(i);
            if (bean.getId() == activeBean.getId()) {
                exit = true;
                list.set(i, activeBean);
                break;
            }
        }
        return exit;
    }

    @Override
    public void addScan() {

    }

    FollowPresenter followPresenter;

    @Override
    public void onFollowSuccess(int member_id) {
        updateFollows(member_id, 1);
    }

    @Override
    public void onUnFollowSuccess(int member_id) {
        updateFollows(member_id, 0);
    }

    ActiveZanPresenter activeZanPresenter;

    /**
     * Only the first post whose id matches is updated. If none matches, the list is unchanged, but
     * the adapter is still refreshed.
     */
    @Override
    public void onZanResult(int trend_id, int zanRet) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            DanceActiveBean activeBean = list.get(i);
            int tid = activeBean.getId();
            //查找到这个动态
            if (tid != trend_id) {
                continue;
            }
            activeBean.setIs_thumb(zanRet);

            int count = activeBean.getThumb_count();
            // A zanRet of 0 decrements the count and any other value increments it. Example: a
            // count of 5 becomes 4 with zanRet 0, and 6 with zanRet 1.
            count = zanRet == 0 ? count - 1 : count + 1;

            MLog.e("zanRet = " + zanRet + " ;count = " + count, null);
            activeBean.setThumb_count(count);

            break;
        }
        danceActiveAdapter.refresh(list);
    }

    /**
     * 删除动态成功
     *
     * @param trend_id
     */
    @Override
    public void delActiveSuccess(int trend_id) {
        if (list == null || list.size() == 0) {
            return;
        }
        // An index of -1 means the post is not in the list. In that case the method returns
        // without touching the adapter or the cursor.
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            DanceActiveBean activeBean = list.get(i);
            int tid = activeBean.getId();
            //查找到这个动态
            if (tid == trend_id) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        list.remove(index);
        danceActiveAdapter.refresh(list);
        // If the removed post was the last one, the cursor moves to the new last post. If the list
        // is now empty, the cursor keeps its previous value.
        if (!list.isEmpty()) {
            lastActiveId = list.get(list.size() - 1).getId();
        }
    }

    /**
     * 更新关注状态，0为取消关注，1为关注
     *
     * @param member_id
     * @param isFollow
     */
    private void updateFollows(int member_id, int isFollow) {
        // Every post by the member is updated, not just the one that was clicked, so all of that
        // author's entries show the same state.
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            DanceActiveBean activeBean = list.get(i);
            int mid = activeBean.getMember_id();
            //查找该用户发布的动态
            if (mid == member_id) {
                activeBean.setIs_follow(isFollow);
            }
        }
        danceActiveAdapter.refresh(list);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration made in bindView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Type 30 carries the deleted post id as its object, and type 31
     * carries the member id as a decimal string in its content plus the new follow flag as its
     * object. Type 32 reloads the first page, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getType()) {
            case 30: {
                MLog.e("", null);
                int trendId = (int) event.getObject();
                delActiveSuccess(trendId);
                break;
            }
            case 31: {
                MLog.e("关注动态发生改变", null);
                //更新关注状态
                int member_id = Integer.parseInt(event.getContent());
                int isFollow = (int) event.getObject();
                // A flag of 0 means unfollowed, and any other value is treated as followed.
                if (isFollow == 0) {
                    onUnFollowSuccess(member_id);
                } else {
                    onFollowSuccess(member_id);
                }
                break;
            }
            case 32:
                refreshData();
                break;
            default:
                break;
        }
    }


    /**
     * Reloads the first page, as pull-to-refresh does. DanceCircleActivity also calls this when
     * the square tab is selected.
     */
    public void refreshData() {
        Log.e("ActiveFragment", "refreshData ");
        //刷新广场动态列表
        if (activePresenter != null) {
            activePresenter.onRefreshActive("0", String.valueOf(pageSize));
        }
    }
}
