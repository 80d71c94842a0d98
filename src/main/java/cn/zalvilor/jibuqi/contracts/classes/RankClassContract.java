package cn.zalvilor.jibuqi.contracts.classes;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The View offers two success overloads, one for a single list and one for two lists.
 */
public interface RankClassContract {
    interface View extends BaseView{
        void getGroupSuc(ArrayList<GroupBean> list);
        /**
         * The second list holds the user's own groups and is kept apart from the rest.
         */
        void getGroupSuc(List<GroupBean> t,List<GroupBean> myList);
        void getGroupFailed();
    }

    interface Presenter extends BasePresenter {
        void getGroupList(String token);
    }
}
