/*
 * Loads and edits the detail of one item identified by trend_id: fetching the item, paging its
 * review and thumb lists, posting a review and deleting one. Every request goes through the single
 * ActiveDetailModel made in the constructor and shows loading first. Responses dismiss loading,
 * pass successful result data to a matching view method and send anything else to onFailure. The
 * four public paging methods only pick a mode, 0 for refresh and 1 for load-more, and delegate to
 * loadReviews or loadThumbs, which carry that mode into the callback.
 */
package cn.zalvilor.jibuqi.presenters.dancecircle;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.ActiveMessageBean;
import cn.zalvilor.jibuqi.bean.api.ActiveZanBean;
import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.ActiveDetailContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.dancecircle.ActiveDetailModel;

import java.util.List;

public class ActiveDetailPresenter implements ActiveDetailContract.Presenter {
	private Context context;
	private ActiveDetailContract.View view;
	private ActiveDetailModel detailModel;

	public ActiveDetailPresenter(Context context, ActiveDetailContract.View view) {
		this.context = context;
		this.view = view;
		this.detailModel = new ActiveDetailModel();
	}

	@Override
	public void getActiveDetail(int trend_id) {
		view.showLoading();
		detailModel.getActiveDetail(trend_id, new BaseModelCallback<ResponseBean<DanceActiveBean>>() {
			@Override
			public void onComplete() {

			}

			@Override
			public void onNetError() {
				view.onNoNetWork();
			}

			@Override
			public void onTokenError() {
				view.onTokenError();
			}

			@Override
			public void onResponse(ResponseBean<DanceActiveBean> respBody) {
				// Loading is dismissed before the success check, so it ends on both the success
				// branch and the server-error branch.
				view.dismissLoading();
				if(respBody.isSuccess()){
					DanceActiveBean danceActiveBean = respBody.getResultData();
					view.onLoadActiveDetail(danceActiveBean);
				}else{
					view.onFailure(respBody.getResultMessage());
				}
			}

			@Override
			public void onFailure(String msg) {
				view.dismissLoading();
				view.onFailure(msg);
			}
		});
	}

	@Override
	public void refreshReviews(int trend_id, int review_id, String amount) {
		// Mode 0 routes the result to onRefreshReviewSuccess; for example, refreshReviews(5, id,
		// "10") calls loadReviews(0, 5, id, "10").
		loadReviews(0,trend_id, review_id, amount);
	}

	@Override
	public void loadMoreReviews(int trend_id, int review_id, String amount) {
		// Same request as refreshReviews but with mode 1, so the list reaches
		// onLoadMoreReviewSuccess instead.
		loadReviews(1,trend_id, review_id, amount);
	}

	@Override
	public void refreshThumbs(int trend_id, int thumb_id, String amount) {
		// Mode 0 sends the thumb list to onRefreshThumbSuccess.
		loadThumbs(0,trend_id, thumb_id, amount);
	}

	@Override
	public void loadMoreThumbs(int trend_id, int thumb_id, String amount) {
		// Mode 1 sends the thumb list to onLoadThumbSuccess.
		loadThumbs(1, trend_id, thumb_id, amount);
	}

	/**
	 * type decides which view callback gets the list; an unsuccessful response goes to the view's
	 * onFailure with the server's message.
	 */
	private void loadReviews(final int type, int trend_id, int review_id, String amount){
		view.showLoading();
		// type is final so the anonymous callback can read it when the response arrives; trend_id,
		// review_id and amount go to the model unchanged.
		detailModel.loadReviews(trend_id, review_id, amount, new BaseModelCallback<ResponseBean<List<ActiveMessageBean>>>() {
			@Override
			public void onComplete() {

			}

			@Override
			public void onNetError() {
				view.onNoNetWork();
			}

			@Override
			public void onTokenError() {
				view.onTokenError();
			}

			@Override
			public void onResponse(ResponseBean<List<ActiveMessageBean>> respBody) {
				view.dismissLoading();
				if(respBody.isSuccess()){
					List<ActiveMessageBean> activeMessageBeans = respBody.getResultData();
					// Only 0 counts as refresh; any other value, not just 1, is treated as
					// load-more.
					if(type == 0){
						view.onRefreshReviewSuccess(activeMessageBeans);
					}else{
						view.onLoadMoreReviewSuccess(activeMessageBeans);
					}
				}else{
					view.onFailure(respBody.getResultMessage());
				}
			}

			@Override
			public void onFailure(String msg) {
				view.dismissLoading();
				view.onFailure(msg);
			}
		});
	}

	/**
	 * Same paging scheme as loadReviews with thumb_id as the cursor.
	 */
	private void loadThumbs(final int type, int trend_id, int thumb_id, String amount){
		view.showLoading();
		detailModel.loadThumbs(trend_id, thumb_id, amount, new BaseModelCallback<ResponseBean<List<ActiveZanBean>>>() {
			@Override
			public void onComplete() {

			}

			@Override
			public void onNetError() {
				view.onNoNetWork();
			}

			@Override
			public void onTokenError() {
				view.onTokenError();
			}

			@Override
			public void onResponse(ResponseBean<List<ActiveZanBean>> respBody) {
				view.dismissLoading();
				if(respBody.isSuccess()){
					List<ActiveZanBean> activeZanBeanList = respBody.getResultData();
					// As in loadReviews, any type other than 0 goes to the load-more callback.
					if(type == 0){
						view.onRefreshThumbSuccess(activeZanBeanList);
					}else{
						view.onLoadThumbSuccess(activeZanBeanList);
					}
				}else{
					view.onFailure(respBody.getResultMessage());
				}
			}

			@Override
			public void onFailure(String msg) {
				view.dismissLoading();
				view.onFailure(msg);
			}
		});
	}

	@Override
	public void reviewMessage(int trend_id, String content, int reply_member_id) {
		view.showLoading();
		// reply_member_id is passed to the model as given; the created review comes back in the
		// result data and goes to onReviewSuccess.
		detailModel.reviewMessage(trend_id, content, reply_member_id, new BaseModelCallback<ResponseBean<ActiveMessageBean>>() {
			@Override
			public void onComplete() {

			}

			@Override
			public void onNetError() {
				view.onNoNetWork();
			}

			@Override
			public void onTokenError() {
				view.onTokenError();
			}

			@Override
			public void onResponse(ResponseBean<ActiveMessageBean> respBody) {
				view.dismissLoading();
				if(respBody.isSuccess()){
					ActiveMessageBean responseBean = respBody.getResultData();
					view.onReviewSuccess(responseBean);
				}else{
					view.onFailure(respBody.getResultMessage());
				}
			}

			@Override
			public void onFailure(String msg) {
				view.dismissLoading();
				view.onFailure(msg);
			}
		});
	}

	@Override
	public void deleteReview(int review_id) {
		view.showLoading();
		detailModel.deleteReview(review_id, new BaseModelCallback<ResponseBean>() {
			@Override
			public void onComplete() {

			}

			@Override
			public void onNetError() {
				view.onNoNetWork();
			}

			@Override
			public void onTokenError() {
				view.onTokenError();
			}

			@Override
			public void onResponse(ResponseBean respBody) {
				view.dismissLoading();
				if(respBody.isSuccess()){
					// review_id is reported back from the request argument, not from the response,
					// so the view learns which review was removed.
					view.deleteReviewSuccess(review_id);
				}else{
					view.onFailure(respBody.getResultMessage());
				}
			}

			@Override
			public void onFailure(String msg) {
				view.dismissLoading();
				view.onFailure(msg);
			}
		});
	}
}
