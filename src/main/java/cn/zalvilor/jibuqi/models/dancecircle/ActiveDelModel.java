/*
 * Asks the server to remove one dance-circle post for the signed-in member, authenticated with the
 * stored uid and token, and reports the result through the shared request helper.
 */
package cn.zalvilor.jibuqi.models.dancecircle;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;

import rx.Observable;

public class ActiveDelModel extends BaseModel {
    public void delActive(int trend_id,BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        // The post id goes to the API as its decimal string.
        Observable<ResponseBean> observable = ApiManager.getInstance().danceCircleApi().removeActive(memberId,token,String.valueOf(trend_id));
        setRequest(observable,callback);
    }
}
