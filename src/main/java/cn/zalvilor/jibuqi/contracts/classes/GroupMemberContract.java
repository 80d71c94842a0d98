package cn.zalvilor.jibuqi.contracts.classes;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.GroupMemberBean;

import java.util.ArrayList;

/**
 * Members, task saving, disbanding and quitting share one View.
 */
public interface GroupMemberContract {
    interface View extends BaseView {
        void onGetMembers(ArrayList<GroupMemberBean> list);

        void addTaskSuccess();

        void onGroupDisband();

        void quiteSuccess();
    }

    interface Presenter extends BasePresenter {
        /**
         * Here gid comes before token. In disbandGroup and quitGroup the token comes first.
         */
        void getGroupMember(String gid, String token);

        /**
         * No group id is passed to saveTask.
         */
        void saveTask(String token, String title, String des);

        void disbandGroup(String token, String gid);

        void quitGroup(String token, String gid);
    }

}
