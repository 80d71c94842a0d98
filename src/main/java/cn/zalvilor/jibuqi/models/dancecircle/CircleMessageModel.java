/*
 * Handles the dance-circle message box for the signed-in member: fetching the unread count,
 * marking every message read and loading the message list. Each call is independent, takes only
 * the callback, and uses the stored uid and token.
 */
package cn.zalvilor.jibuqi.models.dancecircle;

import cn.zalvilor.jibuqi.bean.api.CircleMsgUnreadBean;
import cn.zalvilor.jibuqi.bean.api.DanceCircleMsgBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;

import java.util.List;

import rx.Observable;

public class CircleMessageModel extends BaseModel {
    /**
     * The typed response carries the unread-count bean for the badge.
     */
    public void getUnreadCount(BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean<CircleMsgUnreadBean>> observable = ApiManager.getInstance().danceCircleApi().getUnreadCount(memberId,token);
        setRequest(observable,callback);
    }

    /**
     * Has no typed payload, so the callback only learns whether the server accepted the
     * mark-all-read request.
     */
    public void setReadAll(BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean> observable = ApiManager.getInstance().danceCircleApi().setReadAll(memberId,token);
        setRequest(observable,callback);
    }

    /**
     * Returns the whole message list in one response with no paging arguments.
     */
    public void getCircleMsg(BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean<List<DanceCircleMsgBean>>> observable = ApiManager.getInstance().danceCircleApi().getCircleMsg(memberId,token);
        setRequest(observable,callback);
    }
}
