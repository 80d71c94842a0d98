/*
 * Fetches a calendar share URL through a WebViewModel and reports it to a WebViewContract view.
 * Loading is shown before the request and dismissed in onComplete, onNetError or onTokenError. A
 * response counts as usable only when it is successful and carries result data; otherwise its
 * message goes to onFailure.
 */
package cn.zalvilor.jibuqi.presenters.webview;

import android.content.Context;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.SrcBean;
import cn.zalvilor.jibuqi.contracts.webview.WebViewContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.webview.WebViewModel;

public class WebViewPresenter extends CommonPresenter implements WebViewContract.Presenter {

    private WebViewContract.View mView;
    private Context context;
    private WebViewModel webViewModel;

    /**
     * This is a WebViewPresenter
     *
     * @param context context
     * @param view    view
     */
    public WebViewPresenter(Context context, WebViewContract.View view) {
        this.context = context;
        this.mView = view;
        webViewModel=new WebViewModel();
    }

    /**
     * 获取 头部分享的 地址
     */
    @Override
    public void getCalendarShareUrl() {
        mView.showLoading();
        // The model is created once in the constructor and reused for every request made by this
        // presenter.
        webViewModel.getCalendarShareUrl(new BaseModelCallback<ResponseBean<SrcBean>>() {
            @Override
            public void onResponse(ResponseBean<SrcBean> response) {
                // Both checks are needed, because a successful response with no data would throw
                // when getSrc is called; that case instead reaches onFailure with the response's
                // message.
                if(response.isSuccess()&&response.getResultData()!=null){
                    mView.onCalendarShareUrlGet(response.getResultData().getSrc());
                }else {
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                mView.onFailure(msg);
            }

            @Override
            public void onNetError() {
                mView.dismissLoading();
                mView.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                mView.dismissLoading();
                mView.onTokenError();
            }

            @Override
            public void onComplete() {
                mView.dismissLoading();
            }
        });

    }
}
