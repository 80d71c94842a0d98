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
         * Each call takes the caller's member id first, then the group id.
         */
        void getGroupMember(String member_id, String group_id);

        /**
         * content is the task text posted to the group.
         */
        void saveTask(String member_id, String group_id, String content);

        void disbandGroup(String member_id, String group_id);

        void quitGroup(String member_id, String group_id);
    }

}
