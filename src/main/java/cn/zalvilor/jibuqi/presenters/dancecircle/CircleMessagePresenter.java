/*
 * Handles three independent circle-message requests through one CircleMessageModel: the unread
 * count, the message list and marking all as read. Each shows loading and dismisses it on a
 * response or a failure. Successful result data goes to that request's own view method, while an
 * unsuccessful response's message or a failure message goes to onFailure. No state is kept between
 * calls beyond the view and model set in the constructor.
 */
package cn.zalvilor.jibuqi.presenters.dancecircle;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.CircleMsgUnreadBean;
import cn.zalvilor.jibuqi.bean.api.DanceCircleMsgBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.CircleMessageContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.dancecircle.CircleMessageModel;

import java.util.List;

public class CircleMessagePresenter implements CircleMessageContract.Presenter {
	private Context context;
	private CircleMessageContract.View view;
	private CircleMessageModel circleMessageModel;

	public CircleMessagePresenter(Context context, CircleMessageContract.View view) {
		this.context = context;
		this.view = view;
		this.circleMessageModel = new CircleMessageModel();
	}

	@Override
	public void getUnReadCount() {
		view.showLoading();
		circleMessageModel.getUnreadCount(new BaseModelCallback<ResponseBean<CircleMsgUnreadBean>>() {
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
			public void onResponse(ResponseBean<CircleMsgUnreadBean> respBody) {
				view.dismissLoading();
				if(respBody.isSuccess()){
					// Only the unread_count field of the result data reaches the view.
					view.setUnreadCount(respBody.getResultData().getUnread_count());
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
	public void getCircleMsg() {
		view.showLoading();
		// This request takes no cursor or amount, so the whole message list comes back in one
		// response.
		circleMessageModel.getCircleMsg(new BaseModelCallback<ResponseBean<List<DanceCircleMsgBean>>>() {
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
			public void onResponse(ResponseBean<List<DanceCircleMsgBean>> respBody) {
				view.dismissLoading();
				if(respBody.isSuccess()){
					List<DanceCircleMsgBean> msgBeanList = respBody.getResultData();
					// The list is passed through as received, with no paging or filtering in this
					// presenter.
					view.onLoadMsg(msgBeanList);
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
	public void setReadAll() {
		view.showLoading();
		circleMessageModel.setReadAll(new BaseModelCallback<ResponseBean>() {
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
					// Success carries no data, so the view only gets a signal and is not given an
					// updated unread count.
					view.setReadAllSuccess();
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
