/*
 * Shows a group's history task notices as a list that grows one page at a time. initEvent asks for
 * the first page directly and also registers a load-more listener that requests more from
 * HistoryTaskPresenter with the same member and group IDs. Pull-to-refresh is disabled, so
 * onRefresh does nothing. Each result passed to onLoadTask is appended to noticeBeanArrayList
 * before the adapter is created or notified. The failure and no-network callbacks end the
 * load-more footer so that scrolling can start another request.
 */
package cn.zalvilor.jibuqi.ui.classes;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.classes.HistoryTaskAdapter;
import cn.zalvilor.jibuqi.bean.api.GroupBean;
import cn.zalvilor.jibuqi.bean.api.NoticeBean;
import cn.zalvilor.jibuqi.contracts.classes.HistoryTaskContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.presenters.classes.HistoryTaskPresenter;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * @content 历史任务界面
 */

public class HistoryTaskActivity extends BaseActivity implements HistoryTaskContract.View {
    private ImageView iv_left;
    private TextView tv_title;

    private GroupBean groupBean;
    private XRecyclerView historyTaskList;

    /**
     * Collects every page received and is never cleared, so items stay in the order they arrived
     * across loads.
     */
    private ArrayList<NoticeBean> noticeBeanArrayList;
    private HistoryTaskPresenter presenter;
    private String memberId, groupID;
    private HistoryTaskAdapter historyTaskAdapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_history_task;
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        presenter = new HistoryTaskPresenter(this,this);
    }


    @Override
    protected void bindView() {
        super.bindView();
        iv_left = (ImageView)findViewById(R.id.iv_left);
        tv_title = (TextView)findViewById(R.id.tv_title);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setImageResource(R.mipmap.ic_back);
        iv_left.setOnClickListener(v -> onBackPressed());
        tv_title.setText(R.string.title_act_history_task);
        historyTaskList = (XRecyclerView)findViewById(R.id.historyTaskList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyTaskList.setLayoutManager(layoutManager);
        historyTaskList.setPullRefreshEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
        noticeBeanArrayList = new ArrayList<>();
        memberId = UserInfoService.getInstance().getUid();
        // Requires the Serializable "groupBean" extra; initEvent relies on the memberId and
        // groupID set here.
        groupBean = (GroupBean) (getIntent().getExtras().getSerializable("groupBean"));
        groupID = groupBean.getId() +"";
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        historyTaskList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreTask(memberId,groupID);
            }
        });
        //首页刷新
        presenter.loadMoreTask(memberId,groupID);
    }

    @Override
    public void onLoadTask(ArrayList<NoticeBean> noticeBeans) {
        // Ends the footer first, so it resets even when the page is empty or null.
        historyTaskList.loadMoreComplete();
        if (noticeBeans != null && noticeBeans.size() != 0) {
            for (int i = 0; i < noticeBeans.size(); i++) {
                noticeBeanArrayList.add(noticeBeans.get(i));
            }
        }
        // The adapter is built on the first callback even if that page added nothing, so an empty
        // list can be attached; later calls only notify the existing adapter.
        if(historyTaskAdapter == null){
            historyTaskAdapter = new HistoryTaskAdapter(this,noticeBeanArrayList);
            historyTaskList.setAdapter(historyTaskAdapter);
        }else {
            historyTaskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public  void onFailure(String msg) {
        super.onFailure(msg);
        showToast(msg);
        historyTaskList.loadMoreComplete();
    }

    @Override
    public void onNoNetWork() {
        super.onNoNetWork();
        // As on failure, ends the footer so the next load-more can start.
        historyTaskList.loadMoreComplete();
    }

    @Override
    public void onTokenError() {
        // Adds nothing beyond the base class handling.
        super.onTokenError();
    }
}
