/*
 * Declares the post detail contract: loading one post, posting and deleting reviews, and
 * refreshing or paging its thumbs and reviews, with each Presenter request paired with a View
 * callback.
 */
package cn.zalvilor.jibuqi.contracts.dancecircle;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.ActiveMessageBean;
import cn.zalvilor.jibuqi.bean.api.ActiveZanBean;
import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;

import java.util.List;

public interface ActiveDetailContract {
    interface View extends BaseView {
        void onLoadActiveDetail(DanceActiveBean activeBean);

        void deleteReviewSuccess(int reviewId);

        void onReviewSuccess(ActiveMessageBean reviewBean);

        /**
         * Thumbs and reviews each have a refresh callback and a load-more callback, matching the
         * refresh and loadMore requests below.
         */
        void onRefreshThumbSuccess(List<ActiveZanBean> list);

        void onLoadThumbSuccess(List<ActiveZanBean> array);

        void onRefreshReviewSuccess(List<ActiveMessageBean> list);

        void onLoadMoreReviewSuccess(List<ActiveMessageBean> array);
    }

    interface Presenter extends BasePresenter {
        void getActiveDetail(int id);

        void deleteReview(int id);

        /**
         * Takes the post id, the review text and a target user id, and the outcome arrives as an
         * ActiveMessageBean in onReviewSuccess.
         */
        void reviewMessage(int activeId,String content,int toUserId);

        /**
         * The post id, the id to page on from and the page size follow the same order in all four
         * paging methods.
         */
        void refreshThumbs(int trend_id, int thumb_id,String amount);

        void loadMoreThumbs(int trend_id, int thumb_id,String amount);

        void refreshReviews(int trend_id, int review_id,String amount);

        void loadMoreReviews(int trend_id, int review_id,String amount);
    }
}
