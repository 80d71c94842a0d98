/*
 * Requests statistics for one day through StatisticsModel and returns the result to the view
 * together with the DayBean that was asked for. The loading indicator is shown before the request
 * and hidden in onComplete. Success and both kinds of failure carry the same DayBean, so the view
 * can tie each answer to its day even when several requests overlap.
 */
package cn.zalvilor.jibuqi.presenters.statistics;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.StatisticsBean;
import cn.zalvilor.jibuqi.bean.statistics.DayBean;
import cn.zalvilor.jibuqi.contracts.statistics.StatisticsContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.statistics.StatisticsModel;

public class StatisticsPresenter extends CommonPresenter implements StatisticsContract.Presenter{
    private Context mContext;
    private StatisticsContract.View mView;
    private StatisticsModel statisticsModel;

    public StatisticsPresenter(Context context, StatisticsContract.View view) {
        this.mContext = context;
        this.mView = view;
        this.statisticsModel = new StatisticsModel();
    }

    @Override
    public void getStatisticsData(int type, String memberId, DayBean dayBean) {
        mView.showLoading();
        statisticsModel.getStatisticsData(type, memberId, dayBean.getDate(), new BaseModelCallback<ResponseBean<StatisticsBean>>() {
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
            public void onResponse(ResponseBean<StatisticsBean> response) {
                if(response.isSuccess()){
                    // dayBean is the same object captured from the call, not rebuilt from the
                    // response.
                    mView.onGetStatisticsData(response.getResultData(), dayBean);
                }else{
                    mView.onGetStatisticsFailed(response.getResultMessage(), dayBean);
                }
            }

            @Override
            public void onFailure(String msg) {
                mView.onGetStatisticsFailed(msg, dayBean);
            }
        });
    }
}
