package cn.zalvilor.jibuqi.models;

import cn.zalvilor.jibuqi.bean.api.ResponseBean;

import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * api结果处理
 */
public class ModelSubscriber<T> extends Subscriber<ResponseBean<T>> {
    public static final int UNKNOWN_CODE = -1;

    private BaseModelCallback<ResponseBean<T>> apiCallBack;

    public ModelSubscriber(BaseModelCallback<ResponseBean<T>> callback) {
        apiCallBack = callback;
    }

    @Override
    public void onCompleted() {
        if (apiCallBack != null)
            apiCallBack.onComplete();
    }

    /**
     * Http, unknown host and unknown service errors count as network errors; every other error is
     * reported as a failure with its localized message; onComplete follows either one, as after a
     * response.
     */
    @Override
    public void onError(Throwable e) {
        if (apiCallBack == null)
            return;
        // 在这里处理网络连接/服务器异常.
        if (e instanceof HttpException || e instanceof UnknownHostException || e instanceof UnknownServiceException) {
            apiCallBack.onNetError();
        } else {
            apiCallBack.onFailure(e.getLocalizedMessage());
        }
        apiCallBack.onComplete();
    }

    /**
     * A response flagged as a token error goes only to onTokenError and never reaches onResponse.
     */
    @Override
    public void onNext(ResponseBean<T> tBaseResponse) {
        if (apiCallBack != null) {
            //判断token是否失效
            if(tBaseResponse.isTokenError()){
                apiCallBack.onTokenError();
            }else {
                apiCallBack.onResponse(tBaseResponse);
            }
        }
    }
}
