/*
 * Sends a like for one post on behalf of the signed-in member and passes the server's like result
 * to the callback.
 */
package cn.zalvilor.jibuqi.models.dancecircle;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.ZanRetBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;

import rx.Observable;

public class ActiveZanModel extends BaseModel {
    public void zanActive(int trend_id,BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        // The post id is sent as text, and the typed result gives the callback the server's like
        // outcome.
        Observable<ResponseBean<ZanRetBean>> observable = ApiManager.getInstance().danceCircleApi().zanActive(memberId,token,String.valueOf(trend_id));
        setRequest(observable,callback);
    }
}
