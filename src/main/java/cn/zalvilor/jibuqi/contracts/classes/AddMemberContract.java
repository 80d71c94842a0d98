package cn.zalvilor.jibuqi.contracts.classes;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.SearchRetBean;

/**
 * The search and add steps both take the caller's member id, the group id and the searched user id.
 */
public interface AddMemberContract {

    interface View extends BaseView{
        void onFind(SearchRetBean searchRet);
        void onAddSuccess();
        /**
         * Only a failed add has its own callback. A failed search has none here.
         */
        void onAddFailed();
    }

    interface Presenter extends BasePresenter{
        void searchUser(String member_id,String group_id,String key);
        void addGroupMember(String member_id,String group_id,String add_member_id);
    }
}
