/*
 * Defines the startup check that reloads the saved member's profile, with a separate callback for
 * a member the server no longer knows.
 */
package cn.zalvilor.jibuqi.contracts.login;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.UserBasic;

/**
 * 启动页：刷新已登录会员的资料
 */
public interface LoadContract {
    interface View extends BaseView {
        void onGetMemberInfo(UserBasic userBasic);

        /**
         * 服务器返回 500/502：会员不存在
         */
        void memberNotFound(String error);
    }

    interface Presenter extends BasePresenter {
        /**
         * Uses only a member id, so it can run before any screen needs user input.
         */
        void getMemberInfo(String memberId);
    }
}
