/*
 * Fetches a group's ranking for a date and sends a like, each as a token-signed group API request
 * delivered to the callback on the main thread.
 */
package cn.zalvilor.jibuqi.models.classes;

import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupRankModel {
    public GroupRankModel() {
    }

    /**
     * rank_date is forwarded as a string in whatever format the caller supplies.
     */
    public void getGroupRank(String member_id, String rank_group_id, String rank_date, BaseModelCallback apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().groupApi()
                .getGroupRank(member_id, mToken, rank_group_id, rank_date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }

    /**
     * thumb_member_id and thumb_date are sent alongside the caller's own member id and token.
     */
    public void zan(String member_id, String thumb_member_id, String thumb_date, BaseModelCallback apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().groupApi()
                .zan(member_id, mToken, thumb_member_id, thumb_date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));

    }
}
