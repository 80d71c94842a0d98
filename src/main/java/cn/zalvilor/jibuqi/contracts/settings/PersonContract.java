/*
 * Defines the personal page data: reload the member's profile and learn whether there are unread
 * messages.
 */
package cn.zalvilor.jibuqi.contracts.settings;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.UserBasic;

/**
 * 个人页：用户信息与消息未读状态
 */
public interface PersonContract {
    interface View extends BaseView {
        void onGetMemberInfo(UserBasic resultData);

        void onGetUnreadState(boolean hasUnread);
    }

    interface Presenter extends BasePresenter {
        void getMemberInfo(String memberId);

        /**
         * Takes no member id; the result is reduced to a yes-or-no flag instead of a count.
         */
        void getUnreadState();
    }
}
