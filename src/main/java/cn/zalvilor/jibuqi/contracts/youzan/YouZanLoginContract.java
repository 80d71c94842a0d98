/*
 * Defines the shop login: one call with no arguments that returns a YouzanToken to the view.
 */
package cn.zalvilor.jibuqi.contracts.youzan;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

import com.youzan.androidsdk.YouzanToken;

/**
 * 有赞登录接口
 */
public interface YouZanLoginContract {
    interface View extends BaseView {
        void onGetYouZanToken(YouzanToken youzanToken);
    }

    interface Presenter extends BasePresenter {
        void loginYouZan();
    }
}
