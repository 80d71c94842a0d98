/*
 * Loads another member's profile and a page of that member's posts, viewed as the signed-in member
 * whose uid and token are sent with each request.
 */
package cn.zalvilor.jibuqi.models.dancecircle;

import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;
import cn.zalvilor.jibuqi.bean.api.DanceUserInfoBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;

import java.util.List;

import rx.Observable;

public class UserInfoModel extends BaseModel {
    /**
     * view_member_id is the profile being viewed, while memberId identifies the viewer.
     */
    public void getUserInfo(int view_member_id,BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean<DanceUserInfoBean>> observable = ApiManager.getInstance().danceCircleApi().getUserInfo(memberId,token,view_member_id);
        setRequest(observable,callback);
    }

    /**
     * base_id and limit are ints here, unlike the string paging values in the feed models.
     */
    public void getUserTrends(int view_member_id,int base_id,int limit,BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean<List<DanceActiveBean>>> observable = ApiManager.getInstance().danceCircleApi().getUserTrends(memberId,token,view_member_id,base_id,limit);
        setRequest(observable,callback);
    }
}
