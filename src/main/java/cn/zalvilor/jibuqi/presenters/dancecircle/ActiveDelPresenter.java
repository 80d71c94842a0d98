/*
 * Deletes one item identified by trend_id through an ActiveDelModel and reports the outcome to the
 * view, echoing the id back on success.
 */
package cn.zalvilor.jibuqi.presenters.dancecircle;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.ActiveDelContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.dancecircle.ActiveDelModel;

public class ActiveDelPresenter implements ActiveDelContract.Presenter {
	private Context context;
	private ActiveDelContract.View view;
	private ActiveDelModel activeDelModel;

	public ActiveDelPresenter(Context context, ActiveDelContract.View view) {
		this.context = context;
		this.view = view;
		this.activeDelModel = new ActiveDelModel();
	}

	/**
	 * Loading is dismissed in onResponse and onFailure; network and token errors go to the view's
	 * onNoNetWork and onTokenError.
	 */
	@Override
	public void delActive(final int trend_id) {
		view.showLoading();
		// The callback is created per call and reads its own trend_id, so overlapping deletes each
		// report the id they were started with.
		activeDelModel.delActive(trend_id, new BaseModelCallback<ResponseBean>() {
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
				// A response that arrives but is not successful still ends in onFailure, carrying
				// the server's result message rather than a local one.
				if(respBody.isSuccess()){
					view.delActiveSuccess(trend_id);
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
