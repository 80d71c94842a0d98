/*
 * Receives login progress: start, then a platform code with user details, an error message, or
 * cancellation.
 */
package cn.zalvilor.sharelib.controllers;

public interface CustomLoginCallback {
    void onLoginStart();

    void onLoginResult(int plat, String uid, String name, String icon_url);

    void onLoginError(String error);

    void onLoginCancel();
}
