/*
 * Fetches the home screen's dance data for a view: today's dance info for a member, the dance days
 * for the month, a text of the day and a share URL for today. Each method makes one model request
 * and maps its callbacks onto the view. On success the result data goes to the matching view
 * method, and on failure the result message or error string goes to onFailure. Every request
 * dismisses loading in onComplete. Only getTodayShareUrl shows loading first, and it also
 * dismisses loading on network and token errors.
 */
package cn.zalvilor.jibuqi.presenters.home;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.DanceDailyInfo;
import cn.zalvilor.jibuqi.bean.api.DanceDays;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.SrcBean;
import cn.zalvilor.jibuqi.contracts.home.DanceContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.home.DanceModel;

public class DancePresenter extends CommonPresenter implements DanceContract.Presenter {

    private DanceContract.View mView;
    private Context mContext;

    private DanceModel mDanceModel;

    public DancePresenter(Context context, DanceContract.View view) {
        this.mContext = context;
        this.mView = view;

        mDanceModel = new DanceModel();
    }

    @Override
    public void getTodayDanceInfo(String memberId) {
        mDanceModel.getMemberToday(memberId, new BaseModelCallback<ResponseBean<DanceDailyInfo>>() {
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
            public void onResponse(ResponseBean<DanceDailyInfo> response) {
                if (response.isSuccess()) {
                    // The whole DanceDailyInfo bean is passed to the view as returned.
                    mView.onGetDanceInfo(response.getResultData());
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
    public void getMothDanceDays(String memberId) {
        mDanceModel.danceDays(memberId, new BaseModelCallback<ResponseBean<DanceDays>>() {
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
            public void onResponse(ResponseBean<DanceDays> response) {
                // Loading is dismissed here as well as in onComplete, so a response ends loading
                // even if onComplete is not reached.
                mView.dismissLoading();
                if (response.isSuccess()) {
                    // Only the dance_days field of the DanceDays result reaches the view, not the
                    // whole bean.
                    mView.onGetMothDanceDays(response.getResultData().getDance_days());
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
    public void getTodayText() {
        mDanceModel.todayText(new BaseModelCallback<ResponseBean<String>>() {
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
            public void onResponse(ResponseBean<String> response) {
                if (response.isSuccess()) {
                    // The text of the day is the String payload of the response itself.
                    mView.onGetTodayText(response.getResultData());
                } else {
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                // This failure path also dismisses loading; the other three methods' onFailure
                // handlers do not and rely on onComplete alone.
                mView.dismissLoading();
                mView.onFailure(error);
            }
        });
    }

    @Override
    public void getTodayShareUrl() {
        // This is the only method here that shows loading before its request, and its network and
        // token handlers dismiss it so loading also ends on those paths.
        mView.showLoading();
        mDanceModel.getTodayShareUrl(new BaseModelCallback<ResponseBean<SrcBean>>() {
            @Override
            public void onComplete() {
                mView.dismissLoading();
            }

            @Override
            public void onNetError() {
                mView.dismissLoading();
                mView.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                mView.dismissLoading();
                mView.onTokenError();
            }

            @Override
            public void onResponse(ResponseBean<SrcBean> response) {
                // Success also needs non-null result data, because getSrc is called on it; a
                // success flag with no data is reported through onFailure with the server's
                // message.
                if(response.isSuccess()&&response.getResultData()!=null){
                    mView.onTodayShareUrlGet(response.getResultData().getSrc());
                }else{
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
