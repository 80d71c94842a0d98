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
         * The id marks where the next page starts.
         */
        void loadMoreTask(String token, String id);
    }
}
