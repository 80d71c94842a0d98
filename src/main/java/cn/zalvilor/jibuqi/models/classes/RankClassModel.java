/*
 * Fetches the group list for a member with the stored token; the response or error reaches the
 * callback on the main thread through ModelSubscriber.
 */
package cn.zalvilor.jibuqi.models.classes;

import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RankClassModel {

    public void getGroupList(String member_id, BaseModelCallback apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().groupApi()
                .getGroupList(member_id, mToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }
}
