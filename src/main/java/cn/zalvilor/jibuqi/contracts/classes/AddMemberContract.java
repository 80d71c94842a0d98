package cn.zalvilor.jibuqi.contracts.classes;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.SearchRetBean;

/**
 * The search and add steps both take the same gid, code and token arguments.
 */
public interface AddMemberContract {

    interface View extends BaseView{
        void onFind(SearchRetBean s);
        void onAddSuccess();
        /**
         * Only a failed add has its own callback. A failed search has none here.
         */
        void onAddFailed();
    }

    interface Presenter extends BasePresenter{
        void searchUser(String gid,String code,String token);
        void addGroupMember(String gid,String code,String token);
    }
}
