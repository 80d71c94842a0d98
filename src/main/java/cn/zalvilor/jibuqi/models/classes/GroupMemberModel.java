/*
 * Wraps group API requests for a group's member list, disbanding a group, leaving it and saving a
 * group task. Each method takes member and group ids from the caller and the token from
 * UserInfoService at the moment of the call, runs the request on the io scheduler, and hands the
 * outcome to the callback on the main thread via ModelSubscriber.
 */
package cn.zalvilor.jibuqi.models.classes;

import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupMemberModel {
    public GroupMemberModel() {
    }

    /**
     * onResponse gets the whole ResponseBean; a token-error response goes to onTokenError instead.
     */
    public void getGroupMember(String member_id, String group_id, BaseModelCallback apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().groupApi()
                .getGroupMembers(member_id, mToken, group_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }

    /**
     * Same request path as quitGroup below; only the endpoint differs.
     */
    public void disbandGroup(String member_id, String group_id, BaseModelCallback apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().groupApi()
                .disbandGroup(member_id, mToken, group_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }

    public void quitGroup(String member_id, String group_id, BaseModelCallback apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().groupApi()
                .quitGroup(member_id, mToken, group_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }

    public void saveTask(String member_id, String group_id, String task, BaseModelCallback apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        // Logs the ids and task text at error level before the request is sent.
        MLog.e("member_id = " + member_id, null);
        MLog.e("groupID = " + group_id, null);
        MLog.e("content = " + task, null);
        ApiManager.getInstance().groupApi()
                .saveTask(member_id, mToken, group_id, task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }
}
