/*
 * Shows a paged news feed with a banner header in an XRecyclerView, backed by NewsPresenter. A
 * pull to refresh resets to page 1 and replaces the items, while loading more asks for the page
 * after the last one loaded and appends. Both responses update the banner when slides are present
 * and stop the list's spinner, and a failure stops both spinners. Banner autoplay follows onStart
 * and onStop, and item clicks open WebDetailActivity.
 */
package cn.zalvilor.jibuqi.ui.main;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.zalvilor.commonlib.base.BaseFragment;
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

public class NewsFragment extends BaseFragment implements NewsContract.View, NewsListAdapter.ArticalClickListener {
    private TextView tvTitle;
    private XRecyclerView rvNews;
    private NewsPresenter mPresenter;
    private NewsListAdapter mAdapter;
    /**
     * Number of the last page loaded with items; onLoadMoreNews advances it only when a page comes
     * back non-empty.
     */
    private int page;
    private static final int SIZE = 10;

    /**
     * The same list the adapter was built with; a refresh clears and refills it in place, and
     * loading more appends to it.
     */
    private ArrayList<ArticalBean> list = new ArrayList<>();
    private ArrayList<ArticalBean> banners = new ArrayList<>();

    @Override
    protected int getContentId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        tvTitle = view.findViewById(R.id.tv_title);
        rvNews = view.findViewById(R.id.rv_news);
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
        mPresenter = new NewsPresenter(getActivity(), this);
    }

    /**
     * Needs mPresenter and page already set, because it ends by issuing the first request for page
     * 1.
     */
    private void initRecyclerView() {
        mAdapter = new NewsListAdapter(getActivity(), list);
        mAdapter.setmListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvNews.setLayoutManager(linearLayoutManager);
        rvNews.setAdapter(mAdapter);
        rvNews.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvNews.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mPresenter.refreshNews(page, SIZE);
            }

            @Override
            public void onLoadMore() {
                // page is not changed here. With page at 1 this asks for page 2, and page becomes
                // 2 only if that page has items, so a failed or empty load repeats the same
                // request next time.
                mPresenter.loadMoreNews(page + 1, SIZE);
            }
        });
        mPresenter.refreshNews(page, SIZE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because the adapter exists only once the view has been set up.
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

    private void initTitle() {
        tvTitle.setText(R.string.title_news);
    }

    /**
     * The failed call may have been either a refresh or a load more, so both indicators are
     * stopped.
     */
    @Override
    public void onFailure(String e) {
        super.onFailure(e);
        if (rvNews != null) {
            rvNews.refreshComplete();
            rvNews.loadMoreComplete();
        }
    }

    @Override
    public void onTokenError() {
        // Skipped when the host activity is gone; otherwise event type 7 is broadcast for other
        // subscribers to handle.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new MessageEvent(7));
    }

    @Override
    public void onRefreshNews(NewsListResult resultData) {
        if (rvNews != null) {
            rvNews.refreshComplete();
            if (resultData.getSlides_show() != null && resultData.getSlides_show().size() > 0) {
                mAdapter.updateBanner(resultData.getSlides_show());
            }

            // An empty or missing list keeps the items already shown rather than blanking the
            // feed.
            if (resultData.getList() != null && resultData.getList().size() > 0) {
                list.clear();
                list.addAll(resultData.getList());
                mAdapter.refresh(list);
            }
        }
    }

    @Override
    public void onLoadMoreNews(NewsListResult resultData) {

        if (rvNews != null) {
            rvNews.loadMoreComplete();
            if (resultData.getSlides_show() != null && resultData.getSlides_show().size() > 0) {
                mAdapter.updateBanner(resultData.getSlides_show());
            }
            if (resultData.getList() != null && resultData.getList().size() > 0) {
                // Example with SIZE 10: after a refresh page is 1 and the list holds 10 items; a
                // non-empty page 2 makes page 2 and the list 20 items.
                page++;
                list.addAll(resultData.getList());
                mAdapter.refresh(list);
            }
        }
    }

    @Override
    public void onArticlClicked(ArticalBean articalBean) {
        // Articles are opened by a URL built from their id, while onNewsClicked uses the URL the
        // item carries.
        startActivity(new Intent(getActivity(), WebDetailActivity.class)
                .putExtra("key_title", "资讯详情")
                .putExtra("key_skip_history_back", true)
                .putExtra("key_url", "http://api.pedometer.example/article-detail/" + articalBean.getArticle_id()));
    }

    @Override
    public void onNewsClicked(NewsBean newsBean) {
        startActivity(new Intent(getActivity(), WebDetailActivity.class)
                .putExtra("key_title", "资讯详情")
                .putExtra("key_skip_history_back", true)
                .putExtra("key_url", newsBean.getUrl()));
    }


}
