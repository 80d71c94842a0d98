package cn.zalvilor.jibuqi.contracts.classes;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

/**
 * Removing a member reports only success.
 */
public interface DelMemberContract {
    interface View extends BaseView{
        void onDelSuccess();
    }
    interface Presenter extends BasePresenter{
        /**
         * remove_member_ids holds the ids of the members to remove, joined by commas.
         */
        void delMember(String member_id,String group_id,String remove_member_ids);
    }
}
