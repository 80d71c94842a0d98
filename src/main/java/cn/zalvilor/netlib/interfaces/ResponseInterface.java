/*
 * Contract for response objects to report overall success and, separately, token or account
 * errors.
 */
package cn.zalvilor.netlib.interfaces;

public interface ResponseInterface {

    /**
     * 请求正确需要在这里处理一些统一状态码识别
     */
    boolean isSuccess();

    /**
     * 请求正确需要在这里处理一些统一状态码识别(这个是跟账号有关系的，例如登录token失效就返回true，没有账号就返回false)
     */
    boolean isTokenError();
}
