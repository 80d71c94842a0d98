package cn.zalvilor.jibuqi.models;

/**
 * 请求回调接口
 */
public interface BaseModelCallback<T> {
    void onResponse(T response);
    void onFailure(String errorInfo);
    /**
     * Called instead of onResponse when the response reports a token error.
     */
    void onTokenError();
    void onNetError();
    void onComplete();
}
