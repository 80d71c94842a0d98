/*
 * Defines fetching the share address of the calendar page shown in the web view.
 */
package cn.zalvilor.jibuqi.contracts.webview;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

/**
 * 网页详情：获取日历页的分享地址
 */
public interface WebViewContract {
    interface View extends BaseView {
        void onCalendarShareUrlGet(String shareUrl);
    }

    interface Presenter extends BasePresenter {
        void getCalendarShareUrl();
    }
}
