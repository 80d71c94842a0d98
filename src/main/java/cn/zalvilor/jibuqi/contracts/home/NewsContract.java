/*
 * Defines news paging. Refresh and load-more take the same page and size arguments but report
 * through separate callbacks, so the view can replace the list on refresh and append to it on
 * load-more.
 */
package cn.zalvilor.jibuqi.contracts.home;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.NewsListResult;

/**
 * 资讯列表接口
 */
public interface NewsContract {
    interface View extends BaseView {
        void onRefreshNews(NewsListResult result);

        void onLoadMoreNews(NewsListResult result);
    }

    interface Presenter extends BasePresenter {
        void refreshNews(int page, int limit);

        void loadMoreNews(int page, int limit);
    }
}
