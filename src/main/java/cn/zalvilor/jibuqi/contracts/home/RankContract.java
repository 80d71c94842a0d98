/*
 * Defines three ranking queries that share two callbacks. Today's and total step rankings both
 * arrive through onStepRankResult, and the check-in ranking arrives through onSignRankResult. The
 * view cannot tell a today result from a total result by its type alone, so it must track which
 * query it last sent.
 */
package cn.zalvilor.jibuqi.contracts.home;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.RankItemBean;
import cn.zalvilor.jibuqi.bean.api.RankResultList;
import cn.zalvilor.jibuqi.bean.api.SignRankItemBean;

/**
 * 排行榜：今日步数、累计步数、累计打卡
 */
public interface RankContract {
    interface View extends BaseView {
        void onStepRankResult(RankResultList<RankItemBean> result);

        void onSignRankResult(RankResultList<SignRankItemBean> result);
    }

    interface Presenter extends BasePresenter {
        void queryTodayStepRank(String memberId, int page, int size);

        void queryTotalStepRank(String memberId, int page, int size);

        void queryTotalSignRank(String memberId, int page, int size);
    }
}
