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
         * The first list holds the groups the user manages, the second the groups the user joined.
         */
        void getGroupSuc(List<GroupBean> myCreate,List<GroupBean> myJoin);
        void getGroupFailed();
    }

    interface Presenter extends BasePresenter {
        void getGroupList(String member_id);
    }
}
