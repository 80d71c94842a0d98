/*
 * Loads one page of the signed-in member's follow list, passing the paging values through to the
 * API and delivering a list of follow beans to the callback.
 */
package cn.zalvilor.jibuqi.models.dancecircle;

import cn.zalvilor.jibuqi.bean.api.FollowBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;

import java.util.List;

import rx.Observable;

public class FollowsModel extends BaseModel {
    public void getFollows(String base_id, String limit, BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean<List<FollowBean>>> observable = ApiManager.getInstance().danceCircleApi().getFollows(memberId,token,base_id,limit);
        setRequest(observable,callback);
    }
}
