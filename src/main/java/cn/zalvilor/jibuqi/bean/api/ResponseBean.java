/*
 * Extends the network library's base response so that success and token failure are decided from
 * the result code.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.netlib.api.BaseResponse;

public class ResponseBean<T> extends BaseResponse<T> {
    // 请求成功
    public static final int CODE_SUCCESS = 200;
    // 请求成功的另一种code。
    public static final int CODE_SUCCESS_EXT = 201;
    // token 错误
    public static final int CODE_TOKEN_ERROR = 999;

    @Override
    public boolean isSuccess() {
        // Both 200 and 201 count as success, so a 201 is handled like 200; any other code, e.g.
        // 500, is not success.
        return getResultCode() == CODE_SUCCESS || getResultCode() == CODE_SUCCESS_EXT;
    }

    @Override
    public boolean isTokenError() {
        // Only code 999 marks a token error.
        return getResultCode() == CODE_TOKEN_ERROR;
    }
}
