/*
 * Defines sending a feedback text for a member and returning the server's response.
 */
package cn.zalvilor.jibuqi.contracts.settings;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;

/**
 * 意见反馈
 */
public interface FeedbackContract {
    interface View extends BaseView {
        void onSuccess(ResponseBean response);
    }

    interface Presenter extends BasePresenter {
        void feedback(String memberId, String text);
    }
}
