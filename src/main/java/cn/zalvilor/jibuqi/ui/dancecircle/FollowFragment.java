/*
 * Shows the feed of posts from followed members in a pull-to-refresh, load-more list. Refresh asks
 * from cursor "0", load-more asks from lastActiveId, and both merge results into the fragment's
 * own list by post id, replacing existing entries in place, before moving the cursor to the last
 * item. Adapter buttons go to the like, view, follow and delete presenters or open detail and user
 * screens, and their success callbacks edit the beans in the list and refresh the adapter.
 * EventBus is registered in bindView and unregistered in onDestroyView so that delete and follow
 * changes made on other screens, types 30 and 31, reach this list.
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
import cn.zalvilor.jibuqi.presenters.dancecircle.ActiveZanPresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.FollowActivePresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.FollowPresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.ScanActivePresenter;
import cn.zalvilor.jibuqi.ui.user.UserInfoActivity;
import cn.zalvilor.jibuqi.utils.ItemSpaceDecoration;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件描述：关注fragment
 */
public class FollowFragment extends BaseFragment implements
        ActiveContract.View, FollowContract.View,
        ActiveZanContract.View, ActiveDelContract.View,
        ScanActiveContract.View {

    private XRecyclerView rv_actives;
    private FollowActivePresenter followActivePresenter;
    private FollowPresenter followPresenter;
    private ActiveZanPresenter activeZanPresenter;
    private ActiveDelPresenter activeDelPresenter;
    private DanceActiveAdapter danceActiveAdapter;
    private ScanActivePresenter scanActivePresenter;

    /**
     * Load-more cursor. It starts at 1 and becomes the id of the list's last post after each
     * refresh, load or delete that leaves items.
     */
    private int lastActiveId = 1;
    private int pageSize = 20;

    /**
     * Owned by the fragment and given to the adapter; every change is followed by
     * danceActiveAdapter.refresh.
     */
    private ArrayList<DanceActiveBean> list = new ArrayList<>();

    @Override
    protected int getContentId() {
        return R.layout.fragment_follow;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, so a rebuilt view relies on that pairing.
        EventBus.getDefault().register(this);

        rv_actives = view.findViewById(R.id.rv_actives);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_actives.setLayoutManager(layoutManager);
        rv_actives.addItemDecoration(new ItemSpaceDecoration(15));

    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        followActivePresenter = new FollowActivePresenter(getActivity(), this);
        followPresenter = new FollowPresenter(getActivity(), this);
        activeZanPresenter = new ActiveZanPresenter(getActivity(), this);
        activeDelPresenter = new ActiveDelPresenter(getActivity(), this);
        scanActivePresenter = new ScanActivePresenter(getActivity(), this);

    }

    @Override
    protected void initData() {
        super.initData();
        danceActiveAdapter = new DanceActiveAdapter(getActivity(), list);
        rv_actives.setAdapter(danceActiveAdapter);

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        rv_actives.setPullRefreshEnabled(true);
        rv_actives.setLoadingMoreEnabled(true);
        rv_actives.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks from "0" with the page size, so it fetches the newest page
                // rather than continuing from the cursor.
                followActivePresenter.onRefreshActive("0", String.valueOf(pageSize));
            }

            @Override
            public void onLoadMore() {
                followActivePresenter.onLoadActive(String.valueOf(lastActiveId), String.valueOf(pageSize));
            }
        });

        danceActiveAdapter.setOnActionClick(new DanceActiveAdapter.OnActionClick() {
            @Override
            public void onZan(int isZan, int trend_id) {
                // A like tap both toggles the like and records a view of the same post.
                activeZanPresenter.zanActive(trend_id);
                scanActivePresenter.scanActive(trend_id);

            }

            @Override
            public void onFollow(int isFollow, int member_id) {
                // 1 means the member is already followed, so the tap unfollows; any other value
                // follows.
                if (isFollow == 1) {
                    followPresenter.unFollow(member_id);
                } else {
                    followPresenter.addFollow(member_id);
                }
            }

            @Override
            public void onDelAct(int trend_id) {
                activeDelPresenter.delActive(trend_id);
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

        // First load, issued only after the loading listener and adapter callbacks are set.
        followActivePresenter.onRefreshActive("0", String.valueOf(pageSize));

    }

    @Override
    public void onRefreshSuccess(List<DanceActiveBean> list) {
        rv_actives.refreshComplete();

        if (list == null || list.size() == 0) {
            return;
        }

        //因为按照页面排列从后面数据开始取
        for (int i = list.size(); i > 0; i--) {
            DanceActiveBean bean = list.get(i - 1);
            if (!existBean(bean)) {
                this.list.add(0, bean);  //一新动态添加到列表顶部
            }
        }
        //更新数据
        danceActiveAdapter.refresh(this.list);
        // The list cannot be empty here, since the page was non-empty and each post was either
        // added or matched an existing one.
        lastActiveId = this.list.get(this.list.size() - 1).getId();  //记下最后一条动态的id
    }

    @Override
    public void onLoadSuccess(List<DanceActiveBean> list) {
        rv_actives.loadMoreComplete();

        if (list == null || list.size() == 0) {
            return;
        }

        // Appends new posts in page order; ids already present are replaced in place and keep
        // their position.
        for (int i = 0; i < list.size(); i++) {
            DanceActiveBean bean = list.get(i);
            if (!existBean(bean)) {
                this.list.add(bean);  //一新动态添加到列表末尾
            }
        }

        //更新数据
        danceActiveAdapter.refresh(this.list);
        lastActiveId = this.list.get(this.list.size() - 1).getId(); //记下最后一条动态的id

    }

    /**
     * Besides reporting a match, replaces the first item with the same id by the incoming bean, so
     * repeated loads refresh the stored data.
     */
    private boolean existBean(DanceActiveBean bean) {
        boolean isExit = false;
        for (int i = 0; i < list.size(); i++) {
            DanceActiveBean item = list.get(i);
            int id = item.getId();
            int dataId = bean.getId();
            if (id == dataId) {
                isExit = true;
                list.set(i, bean); //替换原来数据
                break;
            }
        }
        return isExit;
    }

    @Override
    public void onFollowSuccess(int member_id) {
        updateFollows(member_id, 1);
    }

    @Override
    public void onUnFollowSuccess(int member_id) {
        //取消关注
        updateFollows(member_id, 0);
    }

    @Override
    public void onZanResult(int trend_id, int zanRet) {
        // Only the first post with the id is changed: a result of 0 marks it unliked and lowers
        // the count by one, any other value marks it liked and raises it by one, e.g. 5 becomes 6.
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            DanceActiveBean activeBean = list.get(i);
            int tid = activeBean.getId();
            if (tid == trend_id) {
                activeBean.setIs_thumb(zanRet);
                int count = activeBean.getThumb_count();
                count = zanRet == 0 ? count - 1 : count + 1;
                MLog.e("zanRet = " + zanRet + " ;count = " + count, null);
                activeBean.setThumb_count(count);
                break;
            }
        }
        danceActiveAdapter.refresh(list);
    }

    @Override
    public void delActiveSuccess(int trend_id) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Finds the index of the post; when no post matches, the method returns before refreshing
        // the adapter.
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            DanceActiveBean activeBean = list.get(i);
            int tid = activeBean.getId();
            if (tid == trend_id) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return;
        }

        list.remove(index);
        //更新数据
        danceActiveAdapter.refresh(list);
        // When the last post is removed the cursor keeps its old value.
        if (!list.isEmpty()) {
            lastActiveId = list.get(list.size() - 1).getId();
        }

    }

    @Override
    public void onTokenError() {

    }

    /**
     * Sets the follow flag on every post by that member, since one member can have several posts
     * in the feed.
     */
    private void updateFollows(int member_id, int isFollow) {
        //刷新数据
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            DanceActiveBean activeBean = list.get(i);
            int mid = activeBean.getMember_id();
            if (mid == member_id) {
                activeBean.setIs_follow(isFollow);
            }
        }
        danceActiveAdapter.refresh(list);
    }

    @Override
    public void addScan() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Type 30 carries the deleted post id as the object. Type 31
     * carries the member id as numeric text in the content and the follow state as the object, 0
     * meaning unfollowed. Any other type, including 32, is ignored here.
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
                int member_id = Integer.parseInt(event.getContent());
                int isFollow = (int) event.getObject();
                if (isFollow == 0) {
                    onUnFollowSuccess(member_id);  //取消关注
                } else {
                    onFollowSuccess(member_id); //关注
                }
                break;
            }
        }
    }

    /**
     * Public entry for the host to reload the newest page; the null check covers calls made before
     * initPresenters has run.
     */
    public void refreshData(){
        Log.e("FollowFragment","refreshData ");
        if(followActivePresenter != null){
            followActivePresenter.onRefreshActive("0",String.valueOf(pageSize));
        }
    }
}
