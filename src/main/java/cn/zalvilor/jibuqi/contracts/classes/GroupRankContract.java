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
         * is_thumb is the thumb state the reply gives for the liked member.
         */
        void onZanFinish(int is_thumb);
    }

    interface Presenter extends BasePresenter {
        void getGroupRank(String member_id, String group_id, String type);

        /**
         * thumb_date is the day of the ranking the like belongs to, as yyyy-MM-dd.
         */
        void zan(String member_id, String thumb_member_id, String thumb_date);
    }
}
