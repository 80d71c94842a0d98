package cn.zalvilor.jibuqi.contracts.classes;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.NoticeBean;

import java.util.ArrayList;

/**
 * Tasks are paged by id.
 */
public interface HistoryTaskContract {
    interface View extends BaseView {
        void onLoadTask(ArrayList<NoticeBean> list);
    }

    interface Presenter extends BasePresenter {
        /**
         * The presenter keeps the page number; it moves on after a page that returned tasks.
         */
        void loadMoreTask(String member_id, String group_id);
    }
}
