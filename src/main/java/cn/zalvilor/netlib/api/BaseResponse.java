/*
 * Holds the code, message and typed payload of one server reply.
 */
package cn.zalvilor.netlib.api;

import cn.zalvilor.netlib.interfaces.ResponseInterface;

/**
 * The server's envelope: {"resultCode":…, "resultMessage":…, "resultData":…}.
 */
public class BaseResponse<T> implements ResponseInterface {
    private int resultCode;
    private String resultMessage;
    private T resultData;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public T getResultData() {
        return resultData;
    }

    @Override
    public boolean isSuccess() {
        // Code 200 means success and 999 a token error; any other code is neither.
        return resultCode == 200;
    }

    @Override
    public boolean isTokenError() {
        return resultCode == 999;
    }
}
