/*
 * Receives share progress: start, success, an error message or cancellation, with no platform
 * detail.
 */
package cn.zalvilor.sharelib.controllers;

public interface CustomShareCallback {
    void onShareStart();

    void onShareResult();

    void onShareError(String error);

    void onShareCancel();
}
