/*
 * Sends a member sign request through a DanceModel and turns the model's callback into view calls.
 * Loading is shown before the request. A successful response reports the step count back, and both
 * an unsuccessful response and a failure report a message through onSignFailed. The view and the
 * model are set once in the constructor.
 */
package cn.zalvilor.jibuqi.presenters.dance;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.dance.DanceContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.dance.DanceModel;

public class DancePresenter extends CommonPresenter implements DanceContract.Presenter {
	private Context mContext;
	private DanceContract.View mView;
	private DanceModel danceModel;
	public DancePresenter(Context mContext, DanceContract.View mView) {
		this.mContext = mContext;
		this.mView = mView;
		this.danceModel = new DanceModel();
	}

	@Override
	public void memberSign(String memberId, int deviceId, final int step, final int time, final String cost) {
		mView.showLoading();
		danceModel.memberSign(memberId, deviceId, step, time, cost, new BaseModelCallback<ResponseBean>() {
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
			public void onResponse(ResponseBean respBody) {
				if(respBody.isSuccess()){
					mView.onSignSuccess(step);
				}else{
					mView.onSignFailed(respBody.getResultMessage());
				}
			}

			@Override
			public void onFailure(String msg) {
				mView.onSignFailed(msg);
			}
		});
	}
}
