package com.quarador.fileuploader.response;

/**
 * 上传结果回调（主线程）。
 */
public interface IResponseHandler {
    /** 失败：HTTP 状态码（连接失败时为 0）和说明 */
    void onFailure(int statusCode, String errMsg);

    /** 上传进度：已发送字节数、总字节数 */
    void onProgress(long currentBytes, long totalBytes);
}
