/*
 * Pages through a news list for a view. refreshNews and loadMoreNews make the same getNewsList
 * request with the given page and limit. They differ only in whether the NewsListResult goes to
 * onRefreshNews or onLoadMoreNews. Page and limit are passed through unchanged, so the caller
 * decides which page each call fetches. Loading is never shown here, only dismissed in onComplete.
 */
package cn.zalvilor.jibuqi.presenters.home;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.NewsListResult;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.home.NewsContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.home.NewsModel;

public class NewsPresenter extends CommonPresenter implements NewsContract.Presenter {

    private NewsContract.View mView;
    private Context mContext;

    private NewsModel newsModel;

    public NewsPresenter(Context context, NewsContract.View view) {
        this.mContext = context;
        this.mView = view;
        newsModel = new NewsModel();
    }


    @Override
    public void refreshNews(int page, int limit) {
        newsModel.getNewsList(page, limit, new BaseModelCallback<ResponseBean<NewsListResult>>() {
            @Override
            public void onComplete() {
                mView.dismissLoading();
            }

            @Override
            public void onNetError() {
                mView.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                mView.onTokenError();
            }

            @Override
            public void onResponse(ResponseBean<NewsListResult> response) {
                // A rejected response carries its reason in the result message, which goes to
                // onFailure; the onFailure(String) callback forwards the model's own error string
                // instead.
                if (response.isSuccess()) {
                    mView.onRefreshNews(response.getResultData());
                } else {
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onFailure(error);
            }
        });
    }

    @Override
    public void loadMoreNews(int page, int limit) {
        newsModel.getNewsList(page, limit, new BaseModelCallback<ResponseBean<NewsListResult>>() {
            @Override
            public void onComplete() {
                mView.dismissLoading();
            }

            @Override
            public void onNetError() {
                mView.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                mView.onTokenError();
            }

            @Override
            public void onResponse(ResponseBean<NewsListResult> response) {
                // Handled the same way as refreshNews, except that the result is delivered as an
                // extra page through onLoadMoreNews.
                if (response.isSuccess()) {
                    mView.onLoadMoreNews(response.getResultData());
                } else {
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onFailure(error);
            }
        });
    }
}
