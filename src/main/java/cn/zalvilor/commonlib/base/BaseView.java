package cn.zalvilor.commonlib.base;

/**
 * What every screen offers its presenter: the loading indicator and the three ways a request can go wrong.
 */
public interface BaseView {
    void showLoading();

    void dismissLoading();

    /**
     * The base classes show error to the user as toast text.
     */
    void onFailure(String error);

    void onNoNetWork();

    void onTokenError();
}
