/*
 * Shows a paged, pull-to-refresh list of news articles with a banner header. Pages are fetched
 * through NewsPresenter, and results come back through the NewsContract.View callbacks. A refresh
 * reloads page 1 and replaces the list. Load-more asks for the page after the last one that
 * returned items and appends to the list. Both result callbacks also replace the banner slides
 * when the response carries any, and the adapter's banner runs only between onStart and onStop.
 * Tapping an article or news item opens WebDetailActivity with a title and the item's URL.
 */
package cn.zalvilor.jibuqi.ui.dancecircle;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseActivity;
import cn.zalvilor.commonlib.common.MessageEvent;
import cn.zalvilor.jibuqi.R;
import cn.zalvilor.jibuqi.adapters.main.NewsListAdapter;
import cn.zalvilor.jibuqi.bean.api.ArticalBean;
import cn.zalvilor.jibuqi.bean.api.NewsBean;
import cn.zalvilor.jibuqi.bean.api.NewsListResult;
import cn.zalvilor.jibuqi.contracts.home.NewsContract;
import cn.zalvilor.jibuqi.presenters.home.NewsPresenter;
import cn.zalvilor.jibuqi.ui.web.WebDetailActivity;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 资讯
 */
public class NewsActivity extends BaseActivity implements NewsContract.View ,NewsListAdapter.ArticalClickListener{

    private TextView tvTitle;

    private XRecyclerView rvNews;

    /**
     * Backing list passed to the adapter. Its contents are replaced on refresh and extended on
     * load-more, then handed back to the adapter through refresh.
     */
    private ArrayList<ArticalBean> list = new ArrayList<>();

    private ArrayList<ArticalBean> banners = new ArrayList<>();

    private NewsListAdapter mAdapter;

    private static final int SIZE = 10;

    /**
     * Number of the last page that returned items. Load-more requests page + 1 and advances this
     * only on a non-empty result. For example, with page 3 a load-more asks for 4; an empty answer
     * leaves page at 3, so the next attempt asks for 4 again.
     */
    private int page;

    private NewsPresenter mPresenter;

    @Override
    protected int getContentId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void bindView() {
        super.bindView();
        tvTitle = findViewById(R.id.tv_title);
        rvNews = findViewById(R.id.rv_news);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        super.initData();
        page = 1;
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        mPresenter = new NewsPresenter(this, this);
    }

    /**
     * mPresenter must already exist here because the first request is issued at the end, so
     * initPresenters has to run before initView.
     */
    private void initRecyclerView(){
        mAdapter = new NewsListAdapter(this, list);
        mAdapter.setmListener(this);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        rvNews.setLayoutManager(linearLayout);
        rvNews.setAdapter(mAdapter);
        rvNews.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvNews.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the counter before asking for page 1, so a later load-more
                // continues from page 2.
                page = 1;
                mPresenter.refreshNews(page, SIZE);
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadMoreNews(page + 1, SIZE);
            }
        });

        mPresenter.refreshNews(page, SIZE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because the adapter exists only once initRecyclerView has run.
        if (mAdapter != null) {
            mAdapter.startBanner();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopBanner();
        }
    }

    private void initTitle(){
        tvTitle.setText(R.string.title_news);
    }

    @Override
    public void onFailure(String error) {
        super.onFailure(error);
        // A failure can come from either a refresh or a load-more request, so both indicators are
        // stopped.
        if(rvNews != null){
            rvNews.refreshComplete();
            rvNews.loadMoreComplete();
        }
    }

    @Override
    public void onTokenError() {
        if(isFinishing()){
            return;
        }
        // Posts event type 7 on the EventBus for other subscribers, unless this screen is already
        // finishing.
        EventBus.getDefault().post(new MessageEvent(7));
    }

    @Override
    public void onRefreshNews(NewsListResult result) {
        if(rvNews != null){
            rvNews.refreshComplete();
            if (result.getSlides_show() != null && result.getSlides_show().size() > 0) {
                mAdapter.updateBanner(result.getSlides_show());
            }
            // A missing or empty list leaves the current items in place instead of clearing them;
            // the banner is still updated above when slides are present.
            if (result.getList() != null && result.getList().size() > 0) {
                list.clear();
                list.addAll(result.getList());
                mAdapter.refresh(list);
            }
        }
    }

    @Override
    public void onLoadMoreNews(NewsListResult result) {
        if(rvNews != null){
            rvNews.loadMoreComplete();
            if (result.getSlides_show() != null && result.getSlides_show().size() > 0) {
                mAdapter.updateBanner(result.getSlides_show());
            }
            if (result.getList() != null && result.getList().size() > 0) {
                page++;
                list.addAll(result.getList());
                mAdapter.refresh(list);
            }
        }
    }

    @Override
    public void onArticlClicked(ArticalBean bean) {
        // Articles supply only an id, so the detail URL is built from a fixed base plus that id,
        // while news items below carry their own URL.
        startActivity(new Intent(this, WebDetailActivity.class)
                .putExtra("key_title", "资讯详情")
                .putExtra("key_skip_history_back", true)
                .putExtra("key_url", "http://api.studio.example/article-detail/" + bean.getArticle_id()));
    }

    @Override
    public void onNewsClicked(NewsBean bean) {
        startActivity(new Intent(this, WebDetailActivity.class)
                .putExtra("key_title", "资讯详情")
                .putExtra("key_skip_history_back", true)
                .putExtra("key_url", bean.getUrl()));
    }
}
