/*
 * Shows one member's profile and a paged list of their dance posts, and lets the viewer like,
 * follow or unfollow, delete and open those posts. The member id arrives as the user_id extra set
 * by startUserInfo. initEvent then asks UserInfoPresenter for the profile and the first page, and
 * the results come back through onReadUserInfo and onLoadUserActive. Each adapter action goes to
 * its own presenter, and the success callbacks edit the shared list in place and redraw it through
 * the adapter's refresh. Deletions and follow changes are also posted on EventBus as type 30 and
 * 31 events, which this activity receives too and applies to its list.
 */
package cn.zalvilor.jibuqi.ui.user;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.commonlib.utils.ImageLoader;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.dancecircle.DanceActiveAdapter;
import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;
import cn.zalvilor.jibuqi.bean.api.DanceUserInfoBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.ActiveDelContract;
import cn.zalvilor.jibuqi.contracts.dancecircle.ActiveZanContract;
import cn.zalvilor.jibuqi.contracts.dancecircle.FollowContract;
import cn.zalvilor.jibuqi.contracts.dancecircle.ScanActiveContract;
import cn.zalvilor.jibuqi.contracts.dancecircle.UserInfoContract;
import cn.zalvilor.jibuqi.presenters.dancecircle.ActiveDelPresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.ActiveZanPresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.FollowPresenter;
import cn.zalvilor.jibuqi.presenters.dancecircle.ScanActivePresenter;
import cn.zalvilor.jibuqi.presenters.user.UserInfoPresenter;
import cn.zalvilor.jibuqi.ui.dancecircle.ActDetailActivity;
import cn.zalvilor.jibuqi.utils.GroupMemberUtil;
import cn.zalvilor.jibuqi.utils.ItemSpaceDecoration;
import cn.zalvilor.jibuqi.widgets.CircleImageView;
import cn.zalvilor.jibuqi.widgets.ConformDialog;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity implements UserInfoContract.View,
        FollowContract.View, ActiveZanContract.View, ActiveDelContract.View, ScanActiveContract.View {

    private Toolbar toolbar;
    private CircleImageView iv_cover;
    private TextView userNameTV;
    private TextView stepCountTV;
    private TextView timeCountTV;
    private TextView kCalCountTV;
    private XRecyclerView userActList;

    private UserInfoPresenter userInfoPresenter;
    private DanceActiveAdapter danceActiveAdapter;
    /**
     * Id of the member whose profile is shown; it is read from the user_id extra in initData and
     * used for every profile and post request.
     */
    private int viewUserId;

    private FollowPresenter followPresenter;
    private ActiveZanPresenter activeZanPresenter;
    private ActiveDelPresenter activeDelPresenter;
    private ConformDialog conformDialog;

    private ScanActivePresenter scanActivePresenter;

    /**
     * Puts the member id under the user_id key that initData reads back with getExtras().getInt.
     */
    public static void startUserInfo(Context context, int user_id) {
        Intent intent = new Intent();
        intent.putExtra("user_id", user_id);
        intent.setClass(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.user_info;
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        userInfoPresenter = new UserInfoPresenter(this, this);
        followPresenter = new FollowPresenter(this, this);
        activeZanPresenter = new ActiveZanPresenter(this, this);
        activeDelPresenter = new ActiveDelPresenter(this, this);
        scanActivePresenter = new ScanActivePresenter(this, this);
    }

    @Override
    protected void bindView() {
        super.bindView();
        EventBus.getDefault().register(this);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        iv_cover = (CircleImageView)findViewById(R.id.iv_cover);
        userNameTV = (TextView) findViewById(R.id.userNameTV);
        stepCountTV = (TextView)findViewById(R.id.stepCountTV);
        timeCountTV = (TextView)findViewById(R.id.timeCountTV);
        kCalCountTV = (TextView)findViewById(R.id.kCalCountTV);
        userActList = (XRecyclerView)findViewById(R.id.userActList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        userActList.setLayoutManager(linearLayoutManager);
        userActList.addItemDecoration(new ItemSpaceDecoration(15));
        // Pull refresh is off, so the first page comes from the request in initEvent and later
        // pages come only from load-more.
        userActList.setPullRefreshEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // getExtras() is used directly, so the intent must carry extras such as those put by
        // startUserInfo.
        viewUserId = getIntent().getExtras().getInt("user_id");
        // list is a field declared further down, but its initializer runs before this method, so
        // the adapter is given the same ArrayList that onLoadUserActive and the update methods
        // later change and pass back through refresh.
        danceActiveAdapter = new DanceActiveAdapter(this, list);
        userActList.setAdapter(danceActiveAdapter);
        danceActiveAdapter.setOnActionClick(new DanceActiveAdapter.OnActionClick() {
            @Override
            public void onZan(int isZan, int trend_id) {
                // isZan is not used; onZanResult applies whatever zanRet the presenter reports.
                activeZanPresenter.zanActive(trend_id);

                /**
                 * 动态详情浏览加一
                 */
                scanActivePresenter.scanActive(trend_id);
            }

            @Override
            public void onFollow(int isFollow, int member_id) {
                // isFollow 1 means the member is already followed, so the tap unfollows; any other
                // value follows.
                if(isFollow == 1) {
                    followPresenter.unFollow(member_id);
                } else {
                    followPresenter.addFollow(member_id);
                }
            }

            @Override
            public void onDelAct(int trend_id) {

                // Deletion goes through a confirmation dialog first.
                tryToDelActive(trend_id);
            }

            @Override
            public void onItemClick(int trend_id) {
                Intent intent = new Intent(UserInfoActivity.this, ActDetailActivity.class);
                intent.putExtra("trend_id", trend_id);
                startActivity(intent);
            }

            @Override
            public void onUserInfoClick(int member_id) {
                UserInfoActivity.startUserInfo(UserInfoActivity.this, member_id);
            }
        });
    }

    /**
     * The dialog is created once and reused; if it is already showing, the tap is ignored and the
     * pending callback is left unchanged.
     */
    private void tryToDelActive(int trend_id) {
        if(conformDialog == null) {
            conformDialog = new ConformDialog(UserInfoActivity.this, "确定删除这条动态吗？");
        }
        if(conformDialog.isShowing()) {

            return;
        }
        conformDialog.show();
        // The callback is set after show on every call, which ties it to this call's trend_id.
        conformDialog.setDialogClick(()-> {
            activeDelPresenter.delActive(trend_id);
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        userActList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Base 0 asks for a first page, which onLoadUserActive treats as a refresh and
                // puts at the top of the list.
                userInfoPresenter.getUserTrends(viewUserId, 0, 20);
            }

            @Override
            public void onLoadMore() {
                // lastActiveID is the id of the last post in the list and serves as the paging
                // cursor for the next 20.
                userInfoPresenter.getUserTrends(viewUserId, lastActiveID, 20);
            }
        });
        // Both requests rely on viewUserId from initData; the trends call starts from
        // lastActiveID, still 0 here, so it is handled as a first page.
        userInfoPresenter.getUserInfo(viewUserId);
        userInfoPresenter.getUserTrends(viewUserId, lastActiveID, 20);
    }

    @Override
    public void onTokenError() {
        super.onTokenError();
    }

    @Override
    public void onReadUserInfo(DanceUserInfoBean resultData) {

        if(resultData == null) {

            return;
        }
        String nickName = resultData.getNickname();
        String HeadImg = resultData.getHeadimg();
        String stepCount = resultData.getTotal_step();
        String timeCount = resultData.getTotal_time();
        int kCalCount = resultData.getTotal_kcal();

        userNameTV.setText(nickName);
        if(!TextUtils.isEmpty(HeadImg)){
            ImageLoader.getInstance().showImage(this,HeadImg,R.mipmap.default_touxiang,iv_cover);
        }
        stepCountTV.setText(stepCount);
        int time = 0;
        // An empty total_time shows as 0; a non-numeric one makes parseInt throw
        // NumberFormatException.
        if(!TextUtils.isEmpty(timeCount)) {
            time = Integer.parseInt(timeCount);
        }
        timeCountTV.setText(GroupMemberUtil.getDistanceTime(time)+"");
        // Adding an empty string passes a String; setText(int) would treat the number as a string
        // resource id.
        kCalCountTV.setText(kCalCount+"");
    }

    private ArrayList<DanceActiveBean> list = new ArrayList<>();

    /**
     * Paging cursor: the id of the last item in list, or 0 before any page has loaded.
     */
    private int lastActiveID = 0;

    @Override
    public void onLoadUserActive(int base_id, List<DanceActiveBean> resultData) {

        // Both completion calls come before the empty check, so the loading indicator stops even
        // when nothing came back.
        if(base_id == 0) {
            userActList.refreshComplete();
        } else {
            userActList.loadMoreComplete();
        }

        if(resultData == null || resultData.size() == 0) {

            return;
        }
        int dataSize = resultData.size();
        if(base_id == 0) {
            // Walking the results backwards and inserting each at index 0 keeps their order at the
            // top: list [A,B] with results [X,Y] becomes [Y,A,B], then [X,Y,A,B].
            for(int i = dataSize; i > 0; i--) {
                list.add(0, resultData.get(i - 1));
            }
        } else {
            // Later pages are appended in the order received.
            for(int i = 0; i < dataSize; i++) {
                list.add(resultData.get(i));
            }
        }
        // The cursor moves to the last item of the whole list, whichever branch ran.
        lastActiveID = list.get(list.size() - 1).getId();

        danceActiveAdapter.refresh(list);
    }

    @Override
    public void onFailure(String error) {
        super.onFailure(error);
        showToast(error);
    }

    @Override
    public void delActiveSuccess(int trend_id) {
        showToast("动态删除成功");
        // Type 30 carries the deleted trend id, and this activity also receives it in
        // onMessageEvent, so delActive runs both from the event and from the next line; whichever
        // runs second finds no match and returns.
        MessageEvent messageEvent = new MessageEvent(30, trend_id);
        EventBus.getDefault().post(messageEvent);
        delActive(trend_id);
    }

    private void delActive(int trend_id) {
        if(list == null || list.size() == 0) {

            return;
        }
        // Only the first item with the given id is removed; -1 marks no match.
        int index = -1;
        for(int i = 0; i < list.size(); i++) {
            DanceActiveBean activeBean = list.get(i);
            int tid = activeBean.getId();
            if(tid == trend_id) {
                index = i;
                break;
            }
        }
        if(index == -1) {

            return;
        }
        list.remove(index);
        danceActiveAdapter.refresh(list);
        // If the list is now empty, lastActiveID keeps its previous value.
        if(list.size() != 0) {
            lastActiveID = list.get(list.size() - 1).getId();
        }
    }

    /**
     * 点赞结果
     */
    @Override
    public void onZanResult(int trend_id, int zanRet) {

        if(list == null || list.size() == 0) {

            return;
        }
        for(int i = 0; i < list.size(); i++) {
            DanceActiveBean activeBean = list.get(i);
            int tid = activeBean.getId();
            if(tid != trend_id) {

                continue;
            }
            activeBean.setIs_thumb(zanRet);
            int count = activeBean.getThumb_count();
            // zanRet 0 means the like was removed, so the count drops by one; any other value adds
            // one, e.g. 5 becomes 6 for zanRet 1.
            if(zanRet == 0) {
                count = count - 1;
            } else {
                count = count + 1;
            }
            MLog.e("zanRet = " + zanRet + " ;count = " + count, null);
            activeBean.setThumb_count(count);
            // Stops at the first matching post.
            break;
        }
        danceActiveAdapter.refresh(list);
    }

    /**
     * 关注成功
     * @param member_id 会员id
     */
    @Override
    public void onFollowSuccess(int member_id) {
        // Type 31 carries the member id as text and the new follow state as the object;
        // onMessageEvent parses both back.
        EventBus.getDefault().post(new MessageEvent(31, member_id + "", 1));
        updateFollows(member_id, 1);
    }

    @Override
    public void onUnFollowSuccess(int member_id) {
        EventBus.getDefault().post(new MessageEvent(31, member_id + "", 0));
        updateFollows(member_id, 0);
    }

    @Override
    public void addScan() {

    }

    /**
     * Every item by this member is updated, since one author can have many posts in the list.
     */
    private void updateFollows(int member_id, int isFollow) {
        if(list == null || list.size() == 0) {

            return;
        }
        for(int i = 0; i < list.size(); i++) {
            DanceActiveBean activeBean = list.get(i);
            int mid = activeBean.getMember_id();
            if(mid == member_id) {

                activeBean.setIs_follow(isFollow);;
            }
        }
        danceActiveAdapter.refresh(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // This activity is also subscribed, so it receives its own type 31 event; updateFollows
        // only redraws, so that does not post again.
        switch (event.getType()) {
            case 31:
                MLog.e("关注动态发生改变", null);
                // The content must be numeric text or parseInt throws NumberFormatException, and
                // the object is cast to Integer and unboxed.
                int member_id = Integer.parseInt(event.getContent());
                int isFollow = (int)event.getObject();
                // Any non-zero state is applied as 1.
                if(isFollow == 0) {

                    updateFollows(member_id, 0);
                } else {

                    updateFollows(member_id, 1);
                }
                break;
            case 30:

                // Removes the post with this id from the local list, as posted by
                // delActiveSuccess.
                int trendId = (int) event.getObject();
                delActive(trendId);
                break;
        }
    }
}
