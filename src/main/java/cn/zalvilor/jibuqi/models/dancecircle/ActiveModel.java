/*
 * Loads pages of dance-circle posts for the signed-in member, either the general feed or the feed
 * from followed members. Both methods share the same credentials, paging arguments and request
 * helper, and differ only in the endpoint they call.
 */
package cn.zalvilor.jibuqi.models.dancecircle;

import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;

import java.util.List;

import rx.Observable;

public class ActiveModel extends BaseModel {
    public void getActiveList(String base_id, String limit, BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();
        // Logs the member id through the error-level logger before every feed request.
        MLog.e("memberId = " + memberId,null);
        Observable<ResponseBean<List<DanceActiveBean>>> observable = ApiManager.getInstance().danceCircleApi().getActiveList(
                memberId, token, base_id, limit);
        setRequest(observable, callback);
    }

    /**
     * Identical to getActiveList except for the endpoint, so paging arguments mean the same thing
     * for both feeds.
     */
    public void getFollowActiveList(String base_id, String limit, BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();
        MLog.e("memberId = " + memberId,null);
        Observable<ResponseBean<List<DanceActiveBean>>> observable = ApiManager.getInstance().danceCircleApi().getFollowActiveList(
                memberId, token, base_id, limit);
        setRequest(observable, callback);
    }
}
