/*
 * Shows the followed-user list page by page, with pull-to-refresh turned off and load-more
 * continuing from currentId. The first page is requested at the end of initEvent; both the first
 * page and later pages go through updateList, which prepends or appends them and moves currentId
 * to the last entry. Each row's follow button follows or unfollows the member through
 * FollowPresenter, and the success callbacks set the flag on matching rows and refresh the
 * adapter.
 */
package cn.zalvilor.jibuqi.ui.dancecircle;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.dancecircle.FollowListAdapter;
import cn.zalvilor.jibuqi.bean.api.FollowBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.FollowContract;
import cn.zalvilor.jibuqi.contracts.dancecircle.FollowsContract;
import cn.zalvilor.jibuqi.presenters.dancecircle.FollowPresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.FollowsPresenter;
import cn.zalvilor.jibuqi.utils.ItemSpaceDecoration;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FollowListActivity extends BaseActivity implements FollowsContract.View, FollowContract.View {

    private ImageView iv_left;
    private TextView tv_title;
    private XRecyclerView followRL;

    private FollowListAdapter followListAdapter;

    /**
     * Paging cursor: 0 for the first request, then the id of the last bean held.
     */
    private int currentId = 0;
    private int pageCont = 20;

    private FollowsPresenter followsPresenter;
    private FollowPresenter followPresenter;
    private ArrayList<FollowBean> followBeans = new ArrayList<>();

    @Override
    protected int getContentId() {
        return R.layout.activity_follow_list;
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        followsPresenter = new FollowsPresenter(this,this);
        followPresenter = new FollowPresenter(this,this);
    }

    @Override
    protected void bindView() {
        super.bindView();
        iv_left = findViewById(R.id.iv_left);
        tv_title = findViewById(R.id.tv_title);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.mipmap.ic_back);
        iv_left.setOnClickListener(clickListener);

        tv_title.setText(R.string.title_follow_list);
        followRL = findViewById(R.id.followRL);

        // With pull-to-refresh off, the empty onRefresh below is not reached by a pull gesture.
        followRL.setPullRefreshEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        followRL.addItemDecoration(new ItemSpaceDecoration(3));
        followRL.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected void initData() {
        super.initData();

        followListAdapter = new FollowListAdapter(this,followBeans);
        followRL.setAdapter(followListAdapter);

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        followRL.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                followsPresenter.loadMoreFollows(String.valueOf(currentId),String.valueOf(pageCont));

            }
        });

        followListAdapter.setOnFollowClickListener((member_id, is_follow) -> {
            // 0 means not followed yet, so the tap follows; any other value unfollows.
            if(is_follow == 0){
                followPresenter.addFollow(member_id);
            }else{
                followPresenter.unFollow(member_id);
            }
        });

        followsPresenter.refreshFollows(String.valueOf(currentId),String.valueOf(pageCont));

    }

    @Override
    public void onTokenError() {

    }

    View.OnClickListener clickListener = v -> {
        if(v.getId() == R.id.iv_left){
            onBackPressed();
        }
    };

    @Override
    public void onRefreshSuccess(List<FollowBean> list) {
        // Mode 0 puts this page at the top of the list.
        updateList(0,list);
    }

    @Override
    public void onLoadMoreSuccess(List<FollowBean> list) {
        followRL.loadMoreComplete();
        updateList(1,list);
    }

    /**
     * Mode 0 inserts from last to first at index 0, so page [A,B] over [X] gives [A,B,X]; mode 1
     * appends in page order. Entries are added without an id check. A null or empty page changes
     * nothing, not even the cursor.
     */
    private void updateList(int mode,List<FollowBean> list){
        if(list == null || list.size() == 0){
            return;
        }
        if(mode == 0){
            for (int i = list.size();i>0;i--){
                FollowBean followBean = list.get(i-1);
                followBeans.add(0,followBean);
            }
        }else{
            for (int i = 0;i<list.size();i++){
                FollowBean followBean = list.get(i);
                followBeans.add(followBean);
            }
        }
        // The cursor is the id of the last bean in the whole list, not of the page just added.
        currentId = followBeans.get(followBeans.size()-1).getId();
        followListAdapter.refresh(followBeans);
    }

    @Override
    public void onFollowSuccess(int member_id) {
        updateFollows(member_id,1);
    }

    @Override
    public void onUnFollowSuccess(int member_id) {
        updateFollows(member_id,0);
    }

    /**
     * Updates every row for the member and refreshes the adapter once after the loop.
     */
    private void updateFollows(int member_id, int isFollow) {
        //刷新数据
        if (followBeans == null || followBeans.size() == 0) {
            return;
        }
        for (int i = 0; i < followBeans.size(); i++) {
            FollowBean followBean = followBeans.get(i);
            int mid = followBean.getMember_id();
            if (mid == member_id) {
                followBean.setIs_follow(isFollow);
            }
        }
        followListAdapter.refresh(followBeans);
    }
}
