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
         * The argument order is gid, uid, then token.
         */
        void delMember(String gid,String uid,String token);
    }
}
