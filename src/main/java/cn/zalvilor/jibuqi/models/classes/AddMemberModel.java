/*
 * Searches users and adds them to a group through the group API, using the stored token and the
 * same io-thread request and main-thread result path as the other models.
 */
package cn.zalvilor.jibuqi.models.classes;

import android.support.annotation.Nullable;

import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddMemberModel {

    /**
     * group_id may be null, as the annotation allows; it is forwarded unchanged to the search
     * request.
     */
    public void searchUser(String member_id, String key, @Nullable String group_id, BaseModelCallback apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().groupApi()
                .searchUser(member_id, mToken, key, group_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }

    /**
     * member_ids is a single string passed through as is; joining several ids is left to the
     * caller.
     */
    public void addGroupMember(String member_id, String group_id, String member_ids, BaseModelCallback apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().groupApi()
                .addGroupMembers(member_id, mToken, group_id, member_ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }
}
