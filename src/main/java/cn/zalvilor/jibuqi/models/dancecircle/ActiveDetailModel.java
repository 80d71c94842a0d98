/*
 * Wraps the server calls behind one post's detail view: loading the post, paging its reviews and
 * its likes, posting a review and deleting a review. Each method reads the signed-in uid and token
 * from the stored user info, builds one API observable and hands it to setRequest, which runs it
 * off the main thread and answers the callback on it.
 */
package cn.zalvilor.jibuqi.models.dancecircle;

import cn.zalvilor.jibuqi.bean.api.ActiveMessageBean;
import cn.zalvilor.jibuqi.bean.api.ActiveZanBean;
import cn.zalvilor.jibuqi.bean.api.DanceActiveBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;

import java.util.List;

import rx.Observable;

public class ActiveDetailModel extends BaseModel {
    /**
     * Response carries a single post bean for the given post id.
     */
    public void getActiveDetail(int trend_id, BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean<DanceActiveBean>> observable = ApiManager.getInstance().danceCircleApi().getActiveDetail(
                memberId, token, trend_id);
        setRequest(observable, callback);
    }

    /**
     * base_id and limit are passed through to the API unchanged; the response is a list of review
     * beans.
     */
    public void loadReviews(int trend_id, int base_id, String limit, BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean<List<ActiveMessageBean>>> observable = ApiManager.getInstance().danceCircleApi().loadReviews(
                memberId, token, trend_id, base_id, limit);
        setRequest(observable, callback);
    }

    /**
     * Same argument shape as loadReviews, but the response is a list of like beans for the post.
     */
    public void loadThumbs(int trend_id, int base_id, String limit, BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean<List<ActiveZanBean>>> observable = ApiManager.getInstance().danceCircleApi().loadThumbs(
                memberId, token, trend_id, base_id, limit);
        setRequest(observable, callback);
    }

    /**
     * reply_member_id is forwarded with the review text, and the server answers with the created
     * review bean.
     */
    public void reviewMessage(int trend_id, String content, int reply_member_id, BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean<ActiveMessageBean>> observable = ApiManager.getInstance().danceCircleApi().reviewMessage(
                memberId, token, trend_id,content,reply_member_id);
        setRequest(observable, callback);
    }

    /**
     * The response has no typed payload, so the callback only learns whether the delete succeeded.
     */
    public void deleteReview(int review_id, BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean> observable = ApiManager.getInstance().danceCircleApi().deleteReview(
                memberId, token, review_id);
        setRequest(observable, callback);
    }


}
