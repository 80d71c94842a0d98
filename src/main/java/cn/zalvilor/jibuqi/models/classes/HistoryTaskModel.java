/*
 * Requests one page of a group's past tasks, signed with the stored token, with results handed to
 * the callback on the main thread.
 */
package cn.zalvilor.jibuqi.models.classes;

import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HistoryTaskModel {
    public HistoryTaskModel() {
    }

    /**
     * page and page_size travel as strings and are sent unchanged, without checks.
     */
    public void getHistoryTask(String member_id, String group_id, String page, String page_size, BaseModelCallback
            apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().groupApi()
                .getHistoryTask(member_id, mToken, group_id, page, page_size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }
}
