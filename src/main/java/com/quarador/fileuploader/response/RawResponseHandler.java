package com.quarador.fileuploader.response;

/**
 * 以文本接收服务端回复的上传回调。
 */
public abstract class RawResponseHandler implements IResponseHandler {
    /** 成功（HTTP 2xx）：状态码和回复文本 */
    public abstract void onSuccess(int statusCode, String responseString);
}
