package com.soltedor.org.base.http;

/**
 * Outcome of one HttpUtils request, handed to HttpHandler.initResultParam. toString() is the
 * readable text HttpHandler shows for local errors.
 */
public enum ErrorCode {
    Error_Success("成功"),
    // resCode 10007: the list page or the object asked for is empty
    Error_Result_none("查询值为空"),
    // any other resCode; msg.obj holds the server's resMsg
    Error_Server("服务器返回错误"),
    // no connection, timeout or an HTTP status other than 200
    Error_Net("网络连接失败,请检查网络后重试"),
    // the reply is no envelope or does not fit the model
    Error_Parse("数据解析错误"),
    // the request could not be built (no url, encryption failed)
    Error_Request("请求参数错误");

    private final String text;

    ErrorCode(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
