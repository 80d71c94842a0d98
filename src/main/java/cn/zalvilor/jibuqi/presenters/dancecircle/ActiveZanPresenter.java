/*
 * Sends a thumb request for one item through ActiveZanModel and passes the returned is_thumb value
 * to the view along with the item's trend_id.
 */
package cn.zalvilor.jibuqi.presenters.dancecircle;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.ZanRetBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.ActiveZanContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.dancecircle.ActiveZanModel;

public class ActiveZanPresenter implements ActiveZanContract.Presenter {
	private Context context;
	private ActiveZanContract.View view;
	private ActiveZanModel activeZanModel;

	public ActiveZanPresenter(Context context, ActiveZanContract.View view) {
		this.context = context;
		this.view = view;
		this.activeZanModel = new ActiveZanModel();
	}

	@Override
	public void zanActive(int trend_id) {
		view.showLoading();
		activeZanModel.zanActive(trend_id, new BaseModelCallback<ResponseBean<ZanRetBean>>() {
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
			public void onResponse(ResponseBean<ZanRetBean> respBody) {
				view.dismissLoading();
				if(respBody.isSuccess()){
					// The state given to the view comes from the response's is_thumb value rather
					// than a local flip, so the view follows what the server returned.
					int zanRet = respBody.getResultData().getIs_thumb();
					// trend_id is taken from the method argument, which ties the result to the
					// item the request was sent for.
					view.onZanResult(trend_id, zanRet);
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
