/*
 * Implements the ActiveContract.Presenter refresh and load-more flow but fetches from
 * ActiveModel.getFollowActiveList. onRefreshActive passes mode 0 and onLoadActive passes mode 1,
 * and the callback routes the list to onRefreshSuccess or onLoadSuccess by that mode. No loading
 * indicator is shown.
 */
package cn.zalvilor.jibuqi.presenters.dancecircle;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.ActiveContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.dancecircle.ActiveModel;

import java.util.List;

public class FollowActivePresenter implements ActiveContract.Presenter {
	private Context context;
	private ActiveContract.View view;
	private ActiveModel activeModel;

	public FollowActivePresenter(Context context, ActiveContract.View view) {
		this.context = context;
		this.view = view;
		this.activeModel = new ActiveModel();
	}

	/**
	 * Mode 0 means refresh and every other value goes to onLoadSuccess; base_id and amount pass to
	 * the model unchanged.
	 */
	public void getActiveList(final int type, String base_id, String amount) {
		activeModel.getFollowActiveList(base_id, amount, new BaseModelCallback<ResponseBean<List<DanceActiveBean>>>() {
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
			public void onResponse(ResponseBean<List<DanceActiveBean>> respBody) {
				if(respBody.isSuccess()){
					List<DanceActiveBean> danceActiveBeanList = respBody.getResultData();
					if(type == 0){
						view.onRefreshSuccess(danceActiveBeanList);
					}else{
						view.onLoadSuccess(danceActiveBeanList);
					}
				}else{
					view.onFailure(respBody.getResultMessage());
				}
			}

			@Override
			public void onFailure(String error) {
				// Both a transport failure and an unsuccessful response end in onFailure with a
				// message.
				view.onFailure(error);
			}
		});
	}

	@Override
	public void onRefreshActive(String base_id, String amount) {
		getActiveList(0, base_id, amount);
	}

	@Override
	public void onLoadActive(String base_id, String amount) {
		getActiveList(1, base_id, amount);
	}

}
