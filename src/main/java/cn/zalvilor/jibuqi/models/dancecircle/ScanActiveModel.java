/*
 * Reports to the server that the signed-in member viewed one post, using the shared request
 * helper.
 */
package cn.zalvilor.jibuqi.models.dancecircle;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;

import rx.Observable;

public class ScanActiveModel extends BaseModel {
    public void scanActive(int trend_id,BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        // Unlike the delete and like models, the post id is passed as an int here.
        Observable<ResponseBean> observable = ApiManager.getInstance().danceCircleApi().scanActive(memberId,token,trend_id);
        setRequest(observable,callback);
    }
}
