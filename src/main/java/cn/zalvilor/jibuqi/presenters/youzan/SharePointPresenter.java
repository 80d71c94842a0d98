/*
 * Reports a share action of the given type through YouZanModel and tells the view only when points
 * were actually added. No loading indicator is shown, and failure, network and token callbacks are
 * empty, so the view hears nothing unless points are awarded.
 */
package cn.zalvilor.jibuqi.presenters.youzan;

import android.content.Context;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.SharePointBean;
import cn.zalvilor.jibuqi.contracts.youzan.SharePointContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.youzan.YouZanModel;

public class SharePointPresenter implements SharePointContract.Presenter {

    private Context context;
    private SharePointContract.View view;
    private YouZanModel youZanModel;

    public SharePointPresenter(Context context, SharePointContract.View view) {
        this.context = context;
        this.view = view;
        youZanModel = new YouZanModel();
    }

    @Override
    public void sharePoint(String type) {
        youZanModel.sharePoint(type, new BaseModelCallback<ResponseBean<SharePointBean>>() {
            @Override
            public void onResponse(ResponseBean<SharePointBean> response) {
                // Each level is null-checked, so a missing response or result data ends silently;
                // isSuccess is not consulted, only the increment.
                if (null != response) {
                    SharePointBean sharePointBean = response.getResultData();
                    if (null != sharePointBean) {
                        int point = sharePointBean.getIncr_points();
                        // Only a positive increment counts: a result with incr_points of 0 or
                        // below calls nothing on the view.
                        if (point > 0) {
                            view.addPointSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onTokenError() {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
