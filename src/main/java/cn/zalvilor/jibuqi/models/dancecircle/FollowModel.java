/*
 * Follows or unfollows another member for the signed-in member; both calls send the target id as
 * text together with the stored uid and token.
 */
package cn.zalvilor.jibuqi.models.dancecircle;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;

import rx.Observable;

public class FollowModel extends BaseModel {
    /**
     * member_id is the member being followed, distinct from the signed-in memberId read below.
     */
    public void follow(int member_id,BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean> observable = ApiManager.getInstance().danceCircleApi().follow(memberId,token,String.valueOf(member_id));
        setRequest(observable,callback);
    }

    /**
     * Mirror of follow against the unfollow endpoint; the response has no typed payload.
     */
    public void unFollow(int member_id,BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean> observable = ApiManager.getInstance().danceCircleApi().unFollow(memberId,token,String.valueOf(member_id));
        setRequest(observable,callback);
    }
}
