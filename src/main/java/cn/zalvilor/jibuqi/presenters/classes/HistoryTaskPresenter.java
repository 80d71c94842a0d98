/*
 * Pages through a group's task history with HistoryTaskModel, 20 items at a time. The page number
 * is state kept across calls. It starts at 1 and moves forward by one only after a successful
 * response that returns items. So repeated loadMoreTask calls fetch pages 1, 2, 3 and so on, and
 * after an empty page the same page number is asked for again.
 */
package cn.zalvilor.jibuqi.presenters.classes;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.NoticeBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.classes.HistoryTaskContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.classes.HistoryTaskModel;

import java.util.ArrayList;

public class HistoryTaskPresenter implements HistoryTaskContract.Presenter {
    private Context context;
    private HistoryTaskContract.View view;
    private HistoryTaskModel historyTaskModel;
    /**
     * Page size sent on every request; page and limit are turned into strings only when the
     * request is made.
     */
    private int limit = 20;
    /**
     * Only grows within this class. Starting over from page 1 needs a new presenter.
     */
    private int page = 1;

    public HistoryTaskPresenter(Context context, HistoryTaskContract.View view) {
        this.context = context;
        this.view = view;
        historyTaskModel = new HistoryTaskModel();
    }

    @Override
    public void loadMoreTask(String member_id, String group_id) {
        // onComplete does nothing here: onResponse and onFailure hide the loading indicator, and
        // the view's onNoNetWork and onTokenError hide it on those errors.
        view.showLoading();
        historyTaskModel.getHistoryTask(member_id, group_id, String.valueOf(page), String.valueOf(limit),
                new BaseModelCallback<ResponseBean<ArrayList<NoticeBean>>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNetError() {
                        view.onNoNetWork();
                    }

                    @Override
                    public void onTokenError() {
                        view.onTokenError();
                    }

                    @Override
                    public void onResponse(ResponseBean<ArrayList<NoticeBean>> response) {
                        // The indicator is hidden before checking isSuccess, so a failed reply
                        // also clears it.
                        view.dismissLoading();
                        if (response.isSuccess()) {
                            ArrayList<NoticeBean> noticeBeans = response.getResultData();
                            // advance to the next page only when this one returned items
                            if (noticeBeans != null && noticeBeans.size() > 0) {
                                // Example: the first call asks for page "1" with limit "20". If 20
                                // items come back, page becomes 2. If an empty list comes back,
                                // page stays 1 and the next call repeats it.
                                page += 1;
                            }
                            // The view receives the list even when it is empty or null, which lets
                            // it show that the end was reached.
                            view.onLoadTask(noticeBeans);
                        } else {
                            view.onFailure(response.getResultMessage());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        view.dismissLoading();
                        view.onFailure(error);
                    }
                });
    }
}
