package cn.zalvilor.jibuqi.contracts.classes;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.GroupRankItemBean;
import cn.zalvilor.jibuqi.bean.api.GroupRankResultList;

/**
 * A rank list can be liked item by item.
 */
public interface GroupRankContract {
    interface View extends BaseView {
        void onGetGroupRank(GroupRankResultList<GroupRankItemBean> rank);

        /**
         * The position identifies the list row to update. The zan call itself takes no position.
         */
        void onZanFinish(int position);
    }

    interface Presenter extends BasePresenter {
        void getGroupRank(String type, String token, String gid);

        /**
         * The argument order is taskId, token, then gid, unlike getGroupRank.
         */
        void zan(String taskId, String token, String gid);
    }
}
