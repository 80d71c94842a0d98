package cn.zalvilor.jibuqi.models.sign;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

/**
 * 接口返回（fastjson 解析）：resultData 保留为 JSON 文本，由调用者再解析
 */
public class ResponseBean {
    private int resultCode;
    private String resultMessage;
    /**
     * resultData stays as JSON text so each caller can parse it into its own type, for example
     * with JSON.parseArray.
     */
    private String resultData;

    /**
     * Parses a reply body; a body that is not JSON, such as an error page, counts as no reply (null).
     */
    public static ResponseBean parse(String body) {
        try {
            // Only JSONException is caught. Callers treat null and any resultCode other than 200
            // as failure.
            return JSON.parseObject(body, ResponseBean.class);
        } catch (JSONException e) {
            return null;
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }
}
