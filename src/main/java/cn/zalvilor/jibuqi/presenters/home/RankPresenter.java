/*
 * Queries leaderboards for a member and passes each page to a rank view: today's step ranking, the
 * total step ranking and the total sign ranking. All three take memberId, page and size, make one
 * model request and dismiss loading in onComplete. Each sends network, token and other failures to
 * the view's matching hooks. The two step queries share the RankItemBean result type and both
 * report through onStepRankResult, so the callback alone does not say which one answered. The sign
 * query uses SignRankItemBean and onSignRankResult.
 */
package cn.zalvilor.jibuqi.presenters.home;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.RankItemBean;
import cn.zalvilor.jibuqi.bean.api.RankResultList;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.SignRankItemBean;
import cn.zalvilor.jibuqi.contracts.home.RankContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.home.RankModel;

public class RankPresenter extends CommonPresenter implements RankContract.Presenter {
    private RankContract.View mView;
    private Context mContext;

    private RankModel rankModel;

    public RankPresenter(Context context, RankContract.View view) {
        this.mContext = context;
        this.mView = view;
        rankModel = new RankModel();
    }

    @Override
    public void queryTodayStepRank(String memberId, int page, int size) {
        rankModel.getTodayStepRank(memberId, page, size, new BaseModelCallback<ResponseBean<RankResultList<RankItemBean>>>() {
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
            public void onResponse(ResponseBean<RankResultList<RankItemBean>> response) {
                if (response.isSuccess()) {
                    // The whole RankResultList page is passed to the view, not just its items.
                    mView.onStepRankResult(response.getResultData());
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
    public void queryTotalStepRank(String memberId, int page, int size) {
        rankModel.getTotalStepRank(memberId, page, size, new BaseModelCallback<ResponseBean<RankResultList<RankItemBean>>>() {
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
            public void onResponse(ResponseBean<RankResultList<RankItemBean>> response) {
                if (response.isSuccess()) {
                    // This uses the same view callback as the today query; a view that issues both
                    // must track which request is in flight to know which ranking arrived.
                    mView.onStepRankResult(response.getResultData());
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
    public void queryTotalSignRank(String memberId, int page, int size) {
        // Apart from the item type and the endpoint, this follows the same callback shape as the
        // two step queries.
        rankModel.getTotalSignRank(memberId, page, size, new BaseModelCallback<ResponseBean<RankResultList<SignRankItemBean>>>() {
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
            public void onResponse(ResponseBean<RankResultList<SignRankItemBean>> response) {
                if (response.isSuccess()) {
                    // Sign rankings use their own item type, so they need the separate
                    // onSignRankResult callback.
                    mView.onSignRankResult(response.getResultData());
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
}
