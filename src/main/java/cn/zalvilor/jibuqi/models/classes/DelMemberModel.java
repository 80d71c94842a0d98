/*
 * Removes members from a group with one group API request signed with the stored token; results
 * reach the callback on the main thread through ModelSubscriber.
 */
package cn.zalvilor.jibuqi.models.classes;

import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DelMemberModel {
    public DelMemberModel() {
    }

    /**
     * remove_member_ids is forwarded as a single string, unchanged.
     */
    public void delMembers(String member_id, String group_id, String remove_member_ids, BaseModelCallback
            apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().groupApi()
                .delGroupMembers(member_id, mToken, group_id, remove_member_ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }
}
