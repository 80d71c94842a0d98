/*
 * Declares the circle message contract: loading messages, reading the unread count and marking all
 * as read, with no arguments on any request.
 */
package cn.zalvilor.jibuqi.contracts.dancecircle;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.DanceCircleMsgBean;

import java.util.List;

/**
 * 圈子消息接口
 */

public interface CircleMessageContract {
    interface View extends BaseView {
        void onLoadMsg(List<DanceCircleMsgBean> list);

        /**
         * Receives the count requested by getUnReadCount.
         */
        void setUnreadCount(int count);

        void setReadAllSuccess();
    }

    interface Presenter extends BasePresenter {
        void getCircleMsg();

        void getUnReadCount();

        void setReadAll();
    }
}
